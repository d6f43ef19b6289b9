// Stand-in for the host app's chat SDK (core.chat.api): the JSON body of a text message ({"message":"..."}).
package core.chat.api.message;

public class TextMessageBody {

    private String message;

    public TextMessageBody() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
