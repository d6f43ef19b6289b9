/*
 * Holds one image path, initialised to an empty string rather than null.
 */
package plugin.main.event;

public class SaveImageEvent {
	public String path = "";

	public String toString() {
		return "SaveImageEvent [path=" + path + "]";
	}
}
