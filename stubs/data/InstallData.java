package data;

/**
 * Stand-in for the install-attribution SDK's install data (not served by any registry), written
 * from the app's callers: the parameters the install link carried, as a JSON text, or empty.
 */
public class InstallData {

    private final String data;

    public InstallData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InstallData{data='" + data + "'}";
    }
}
