/*
 * Plain holder of three long counters; SignInEvent extends it, so a sign-in carries the same
 * fields through the same getters.
 */
package event;

/** Carries the user's sign-in days and experience after a sign-in. */
public class ExperienceEvent {

    /**
     * All three counters are 0 until their setters run, so a reader cannot tell an unset field
     * from a real zero.
     */
    private long experienceValue;

    private long experienceNext;

    private long signDay;

    public long getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(long experienceValue) {
        this.experienceValue = experienceValue;
    }

    public long getExperienceNext() {
        return experienceNext;
    }

    public void setExperienceNext(long experienceNext) {
        this.experienceNext = experienceNext;
    }

    public long getSignDay() {
        return signDay;
    }

    public void setSignDay(long signDay) {
        this.signDay = signDay;
    }
}
