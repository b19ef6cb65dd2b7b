package flipboard.flipchat;

import flipboard.model.SectionListItem;
import flipboard.service.FlapClient;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Chat user ids are the app's user ids: the user is known here, the others are looked up on the
 * server. The result is kept, so each list is looked up once.
 */
final class Flipchat$17 implements Func1<List<String>, Observable<List<FLParticipant>>> {
    @Override
    public Observable<List<FLParticipant>> call(List<String> ids) {
        final FLParticipant me = FLParticipant.me();
        return Observable.from(ids)
                .concatMap(new Func1<String, Observable<FLParticipant>>() {
                    @Override
                    public Observable<FLParticipant> call(final String id) {
                        if (id.equals(me.id)) {
                            return Observable.just(me);
                        }
                        return FlapClient.getNetwork().publicUserInfo(Collections.singletonList(id))
                                .map(new Func1<SectionListItem, FLParticipant>() {
                                    @Override
                                    public FLParticipant call(SectionListItem user) {
                                        return new FLParticipant(id, user.title, user.imageURL, String.valueOf(user.remoteid));
                                    }
                                });
                    }
                })
                .toList()
                .cache();
    }
}
