/*
 * JSON-serialisable chat participant whose identity is its id alone: equals and hashCode both read
 * only id, so two participants with the same id but different names are equal, and id must be
 * non-null before either is called. me() builds the current user from the signed-in user's uid and
 * the account stored under a fixed service key.
 */
package flipboard.flipchat;

import flipboard.json.JsonSerializable;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

public class FLParticipant extends JsonSerializable {
	public String id;
	public String name;
	public String avatar;
    public String sectionLink;

	public FLParticipant() {
	}

	public FLParticipant(String id, String name, String avatar, String sectionLink) {
        this();
        this.id = id;
		this.name = name;
		this.avatar = avatar;
        this.sectionLink = sectionLink;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FLParticipant && id.equals(((FLParticipant) o).id);
	}

	public static FLParticipant me() {
		User user = FlipboardManager.instance.user;
		Account account = user.getAccount("flipboard");
		// The section link is the remote id of a Section built from that account.
		return new FLParticipant(
				user.uid,
				account.userService.screenname,
				account.userService.getProfileImage(),
				new Section(account).meta.remoteid);
	}
}
