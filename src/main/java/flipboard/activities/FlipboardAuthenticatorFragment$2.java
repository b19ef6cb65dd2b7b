package flipboard.activities;

import flipboard.model.FlapObjectResult;

import rx.functions.Func1;

final class FlipboardAuthenticatorFragment$2 implements Func1<Throwable, FlapObjectResult> {
    FlipboardAuthenticatorFragment$2() {
        super();
    }

    /**
     * A call that failed reads as an unsuccessful result, so the failure dialog is shown.
     */
    @Override
    public final FlapObjectResult call(Throwable throwable) {
        FlapObjectResult result = new FlapObjectResult();
        result.success = false;
        return result;
    }
}
