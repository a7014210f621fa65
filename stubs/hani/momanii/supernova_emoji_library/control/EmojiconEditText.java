// A replacement for the supernova emoji library's EmojiconEditText, not served here: a plain
// EditText; emoji are typed as ordinary text.
package hani.momanii.supernova_emoji_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
