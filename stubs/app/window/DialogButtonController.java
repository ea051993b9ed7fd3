// Stand-in for appcompat's AlertController: the dialog's three buttons, their messages and handler.
package app.window;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DialogButtonController {
    public View firstButton, secondButton, thirdButton;
    public Message firstMessage, secondMessage, thirdMessage;
    public Handler handler;
    public Object dialogInterface;
}
