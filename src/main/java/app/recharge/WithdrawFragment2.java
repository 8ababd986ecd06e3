/*
 * Only constructors are added to WithdrawFragment. Each one implicitly runs the parent's
 * no-argument constructor, and fromChat is stored nowhere.
 */
package app.recharge;

/**
 * The withdraw form on phones, as the chat-mode withdraw screen hosts it: the same accounts,
 * amount, fund password and submit as {@link WithdrawFragment}.
 */
public class WithdrawFragment2 extends WithdrawFragment {

    public WithdrawFragment2() {
    }

    /** The chat screen passes true; the form is the same either way. */
    public WithdrawFragment2(boolean fromChat) {
    }
}
