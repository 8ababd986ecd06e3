package adapter;

/** PersonalCenterFragment's spelling of the personal centre menu adapter. */
public class PersonalMenuAdapter extends MenuAdapter {
}
