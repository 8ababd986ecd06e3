package verify;

public class UserCodeResult {
}
