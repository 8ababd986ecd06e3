package event;

/** Posted after a sign-in with the new experience; subscribers of ExperienceEvent receive it too. */
public class SignInEvent extends ExperienceEvent {
}
