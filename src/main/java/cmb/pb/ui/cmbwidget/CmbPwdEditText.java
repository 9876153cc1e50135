/*
 * An EditText that forces its input type to TYPE_NULL whatever is requested, reads a keyboard
 * kind, length limit and password flag from raw layout attributes, and shows a clear icon in its
 * right compound-drawable slot whenever it holds text.
 */
package cmb.pb.ui.cmbwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import listener.InputListener;
import util.Logger2;

public class CmbPwdEditText extends EditText
{
    private static String logTag = "CmbPasswordEditText";

    /**
     * Raw number from the KeyBoardType attribute; 0 when the attribute is absent.
     */
    private int keyboardType = 0;

    private int maxLength = 0;

    private boolean passwordMode = false;

    CmbKeyboard keyboard = null;

    boolean keyboardShown = false;

    private SecureHelper helper = null;

    private InputListener listener = null;

    private Drawable clearIcon = null;

    public boolean showHint = false;

    public boolean filtered = false;

    boolean secure = false;

    public CmbPwdEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CmbPwdEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Walks every attribute by plain name, whatever its namespace. The first parse failure, for
     * example Length="abc", is logged and ends the loop, keeping the values read before it.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        try
        {
            int count = attrs.getAttributeCount();
            for (int index = 0; index < count; index++)
            {
                String name = attrs.getAttributeName(index);
                String value = attrs.getAttributeValue(index);
                if (name.equals("KeyBoardType"))
                    this.keyboardType = Integer.parseInt(value);
                else if (name.equals("Length"))
                    this.maxLength = Integer.parseInt(value);
                else if (name.equals("isPassword"))
                    this.passwordMode = Boolean.parseBoolean(value);
            }
            return;
        }
        catch (Exception e)
        {
            Logger2.error(logTag, "Exception", e);
        }
    }

    /**
     * Places a zero-length selection at the end of the text; text that is not Spannable is left
     * untouched.
     */
    final void moveCursorToEnd(EditText editText)
    {
        Editable editable = editText.getText();
        if ((editable instanceof Spannable))
            Selection.setSelection((Spannable)editable, editable.length());
    }

    /**
     * Only the right slot (index 2) changes; the left, top and bottom drawables are read back and
     * kept. setCompoundDrawables shows a drawable only if its bounds are already set.
     */
    protected void setClearIconVisible(boolean visible)
    {
        Drawable drawable = visible ? this.clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * Runs on each text change: typing the first character shows the icon, and deleting the last
     * one hides it.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        boolean hasText = false;
        if (text.length() > 0)
            hasText = true;
        setClearIconVisible(hasText);
    }

    @Override
    public void setInputType(int type)
    {
        // Always TYPE_NULL; whatever type is passed in is ignored.
        super.setInputType(InputType.TYPE_NULL);
    }
}
