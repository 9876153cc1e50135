/*
 * Provides an in-app keyboard panel that stands in for the system soft keyboard on one EditText
 * inside an Activity. Every constructor calls initKeyboards, which inflates the layout and loads
 * the key layouts. Callers then set the keyboard type, password mode, length, hint, label, initial
 * text and handlers, and call show(). show() runs setupInput, which applies those settings to the
 * field and picks the Keyboard to display. Key presses, focus changes, touches and the complete
 * and cancel buttons go to listener objects built around this instance. closeKeyboard sends a
 * close message to the message handler, hides the panel and stops CmbService.
 */
package cmb.pb.ui.cmbwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmb.pb.cmbsafe.CmbService;

import listener.InputListener;
import listener.KeyboardCallback;
import util.Logger2;
import util.ResourceUtil;

import java.lang.reflect.Method;
import java.util.List;

public class CmbKeyboard extends LinearLayout
{
    /**
     * The hosting Activity, obtained by casting the constructor's context. It supplies resources,
     * the window, system services and the service that closeKeyboard stops.
     */
    Activity activity = null;

    View rootView = null;

    /**
     * Found inside the inflated layout by initKeyboards; setupInput changes which Keyboard it
     * displays.
     */
    KeyboardView keyboardView = null;

    /**
     * The keyboards loaded in initKeyboards come from XML resources looked up by name through
     * ResourceUtil, and setupInput chooses among them by keyboardType.
     */
    private Keyboard numberKeyboard;

    private Keyboard numberWithDotKeyboard;

    private Keyboard numberWithXKeyboard;

    Keyboard numberWithChangeKeyboard;

    Keyboard qwertyKeyboard;

    Keyboard numberSymbolsKeyboard;

    Keyboard symbolKeyboard;

    InputListener inputListener = null;

    /**
     * Receives message 1, with the prefilled string under "KeyString", when the field is hidden,
     * and message 2 on close. closeKeyboard nulls it, so it has to be set again before the next
     * show to receive anything.
     */
    Handler messageHandler = null;

    /**
     * Created in initKeyboards on the thread that builds the view; show() uses it to cancel
     * hideRunnable and to post showRunnable.
     */
    Handler uiHandler = null;

    public boolean forceHidden = false;

    /**
     * Case state flipped by toggleShift; false means the next toggle upper-cases the letter keys.
     */
    public boolean shifted = false;

    EditText inputEdit = null;

    TextView completeView = null;

    /**
     * Read only by setupInput, so a change made through setKeyboardType takes effect at the next
     * show().
     */
    private KeyboardType keyboardType = KeyboardType.INVALID_KEYBOARD_TYPE;

    boolean passwordMode = false;

    /**
     * Zero or less means setupInput installs no length filter.
     */
    int maxLength = 0;

    private String hint = null;

    private String labelText = null;

    /**
     * Put into the field by setupInput, then dropped by show() or clearInput, so each value
     * prefills one show.
     */
    private String initialText = null;

    boolean hideInput = false;

    /**
     * When true, the window turning GONE or INVISIBLE closes the keyboard.
     */
    private boolean closeOnHide = false;

    /**
     * Starts as INVALID_KEYBOARD_TYPE, which is keyboardType's initial value; after each
     * setupInput it holds the type actually displayed.
     */
    KeyboardType lastKeyboardType = keyboardType;

    Keyboard newNormalKeyboard;

    Keyboard newSymbolKeyboard;

    Keyboard newNumberOnlyKeyboard;

    /**
     * show() removes any pending hideRunnable from uiHandler and posts showRunnable.
     */
    Runnable hideRunnable = new HideRunnable(this);

    Runnable showRunnable = new ShowRunnable(this);

    private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

    private View.OnTouchListener touchListener = new TouchListener(this);

    View.OnClickListener completeListener = new CompleteClickListener(this);

    View.OnClickListener cancelListener = new CancelClickListener(this);

    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyActionListener(this);

    KeyboardCallback callback = null;

    /**
     * The context has to be an Activity; any other Context fails the cast with ClassCastException
     * before the layout is inflated.
     */
    public CmbKeyboard(Context context)
    {
        super(context);
        this.activity = ((Activity)context);
        initKeyboards();
    }

    public CmbKeyboard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = ((Activity)context);
        initKeyboards();
    }

    public CmbKeyboard(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.activity = ((Activity)context);
        initKeyboards();
    }

    /**
     * Asks the InputMethodManager to close the system keyboard for the view's window. A view with
     * no window token is skipped, and any exception is swallowed.
     */
    private void hideSoftInput(View view)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null)
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            return;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * A single letter of either case gives true. A digit or symbol such as "1" gives false,
     * because indexOf returns -1 for it.
     */
    private boolean isLetter(String text)
    {
        return "abcdefghijklmnopqrstuvwxyz".indexOf(text.toLowerCase()) > -1;
    }

    private void setupInput()
    {
        // The field is looked up on every setupInput call, so the reference is refreshed on each
        // show().
        this.inputEdit = ((EditText)findViewById(ResourceUtil.getIdentifier(this.activity, "id", "edit_cmbinput")));
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard closed for this window.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keep the system soft keyboard from showing when the field gets focus
        try
        {
            // Two method names are tried, each in its own try block, so whichever exists on the
            // running platform takes effect and the other's failure is ignored.
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
            method.setAccessible(true);
            method.invoke(this.inputEdit, new Object[] { Boolean.FALSE });
        }
        catch (Exception e)
        {
        }
        try
        {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
            method.setAccessible(true);
            method.invoke(this.inputEdit, new Object[] { Boolean.FALSE });
        }
        catch (Exception e)
        {
        }
        // Stays empty unless the field is hidden and an initial text exists.
        String keyString = "";
        if (this.passwordMode)
        {
            // A password text field, so typed characters are masked.
            this.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            // A visible password field, so characters show as typed.
            this.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.inputEdit.setHint("");
        }
        if (this.maxLength > 0)
            this.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
        // A null or empty hint falls back to a fixed default hint string, which also replaces the
        // empty hint set above in non-password mode.
        if ((this.hint != null) && (this.hint.length() > 0))
            this.inputEdit.setHint(this.hint);
        else
            this.inputEdit.setHint("请输入");
        // The label text is set only when labelText is non-empty; otherwise the label keeps
        // whatever it already shows.
        if ((this.labelText != null) && (this.labelText.length() > 0))
        {
            TextView labelView = (TextView)findViewById(ResourceUtil.getIdentifier(this.activity, "id", "cmbkb_tvLabel"));
            if (labelView != null)
                labelView.setText(this.labelText);
        }
        if (this.initialText != null)
        {
            // Fills the field with the prefill and moves the cursor to its end, so typing appends
            // to it.
            this.inputEdit.setText(this.initialText);
            Editable editable = this.inputEdit.getText();
            if ((editable instanceof Spannable))
                Selection.setSelection((Spannable)editable, editable.length());
        }
        this.inputEdit.setOnFocusChangeListener(this.focusListener);
        this.inputEdit.setOnTouchListener(this.touchListener);
        // With the field hidden, the prefilled text (or "" when there is none) goes to
        // messageHandler as message 1, so the receiver gets the starting value without reading the
        // field.
        if (this.hideInput)
        {
            TextView labelView = (TextView)findViewById(ResourceUtil.getIdentifier(this.activity, "id", "cmbkb_tvLabel"));
            if (labelView != null)
                labelView.setVisibility(View.GONE);
            if (this.inputEdit != null)
                this.inputEdit.setVisibility(View.GONE);
            if (this.initialText != null)
                keyString = this.initialText;
            if (this.messageHandler != null)
            {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("KeyString", keyString);
                message.setData(bundle);
                this.messageHandler.sendMessage(message);
            }
        }
        View safeSignView = findViewById(ResourceUtil.getIdentifier(this.activity, "id", "cmbkb_safeSign"));
        if (safeSignView != null)
        {
            // The safe sign shows for every type except the three NUMBER_WITH_* types. For
            // example, NORMAL shows it and NUMBER_WITH_DOT hides it.
            if ((this.keyboardType != KeyboardType.NUMBER_WITH_DOT_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NUMBER_WITH_X_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE))
                safeSignView.setVisibility(View.VISIBLE);
            else
                safeSignView.setVisibility(View.GONE);
        }
        this.completeView = ((TextView)findViewById(ResourceUtil.getIdentifier(this.activity, "id", "cmbkb_tvComplete")));
        if (this.completeView != null)
        {
            // The complete button is shown and clickable only for the three NUMBER_WITH_* types
            // and the three NEW_* types. For the other types the view is hidden and its click
            // listener removed, so no completeListener stays attached.
            if ((this.keyboardType != KeyboardType.NUMBER_WITH_DOT_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NUMBER_WITH_X_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NEW_NORMAL_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE) && (this.keyboardType != KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE))
            {
                this.completeView.setOnClickListener(null);
                this.completeView.setVisibility(View.GONE);
            }
            else
            {
                this.completeView.setVisibility(View.VISIBLE);
                this.completeView.setOnClickListener(this.completeListener);
            }
        }
        KeyboardType shownKeyboardType;
        // Each named type shows its own Keyboard and records itself. Any other value, including
        // INVALID_KEYBOARD_TYPE, reaches default, which shows newNumberOnlyKeyboard and records
        // NEW_NUMBER_ONLY_KEYBOARD_TYPE.
        switch (this.keyboardType)
        {
        case NORMAL_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.qwertyKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case NUMBER_ONLY_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.numberKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case NUMBER_WITH_DOT_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.numberWithDotKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case NUMBER_WITH_X_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.numberWithXKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case NUMBER_WITH_CHANGE_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.numberWithChangeKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        // NUMBER_SYMBOL_KEYBOARD_TYPE shows numberSymbolsKeyboard and is recorded.
        case NUMBER_SYMBOL_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.numberSymbolsKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case SYMBOL_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.symbolKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        // Falls into default, so this case ends with the same keyboard and recorded type as
        // default; the lastKeyboardType write here is overwritten after the switch.
        case NEW_NUMBER_ONLY_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.newNumberOnlyKeyboard);
            this.lastKeyboardType = this.keyboardType;
            // falls through
        default:
            this.keyboardView.setKeyboard(this.newNumberOnlyKeyboard);
            shownKeyboardType = KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
            break;
        case NEW_NORMAL_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.newNormalKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        case NEW_SYMBOL_KEYBOARD_TYPE:
            this.keyboardView.setKeyboard(this.newSymbolKeyboard);
            shownKeyboardType = this.keyboardType;
            break;
        }
        // For example, keyboardType INVALID_KEYBOARD_TYPE leaves lastKeyboardType at
        // NEW_NUMBER_ONLY_KEYBOARD_TYPE.
        this.lastKeyboardType = shownKeyboardType;
    }

    /**
     * Flips shifted and rewrites each letter key of the given keyboard in place. The label changes
     * case and the code moves by 32, the gap between ASCII cases, so 'a' (97) becomes 'A' (65) and
     * back. Keys with code -1, Keyboard.KEYCODE_SHIFT, get the normal or activated shift icon; a
     * failed drawable lookup is logged and the old icon is kept.
     */
    private void toggleShift(Keyboard keyboard)
    {
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (this.shifted)
        {
            this.shifted = false;
            for (Keyboard.Key key : keys)
            {
                if ((key.label != null) && (isLetter(key.label.toString())))
                {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = (32 + key.codes[0]);
                }
                if (key.codes[0] == -1)
                {
                    try
                    {
                        int iconId = ResourceUtil.getIdentifier(this.activity, "drawable", "cmbkb_shift_normal");
                        key.icon = this.activity.getResources().getDrawable(iconId);
                    }
                    catch (Exception e)
                    {
                        Logger2.error("CmbKeyboardView", "Exception", e);
                    }
                }
            }
            return;
        }
        this.shifted = true;
        for (Keyboard.Key key : keys)
        {
            if ((key.label != null) && (isLetter(key.label.toString())))
            {
                key.label = key.label.toString().toUpperCase();
                key.codes[0] = (-32 + key.codes[0]);
            }
            if (key.codes[0] == -1)
            {
                try
                {
                    int iconId = ResourceUtil.getIdentifier(this.activity, "drawable", "cmbkb_shift_actived");
                    key.icon = this.activity.getResources().getDrawable(iconId);
                }
                catch (Exception e)
                {
                    Logger2.error("CmbKeyboardView", "Exception", e);
                }
            }
        }
    }

    /**
     * Dropping initialText first means the next setupInput will not refill the field. The EditText
     * itself is cleared only after setupInput has looked it up.
     */
    public void clearInput()
    {
        this.initialText = null;
        if (this.inputEdit != null)
            this.inputEdit.setText("");
    }

    /**
     * Package-level alias that delegates to closeKeyboard.
     */
    final void dismiss()
    {
        closeKeyboard();
    }

    /**
     * Has to run before setupInput, which uses keyboardView, and before show(), which uses
     * uiHandler. findViewById can find the keyboard view because rootView has just been added as a
     * child.
     */
    public void initKeyboards()
    {
        this.rootView = LayoutInflater.from(this.activity).inflate(ResourceUtil.getIdentifier(this.activity, "layout", "cmbkeyboardview"), null);
        addView(this.rootView);
        this.numberKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_number"));
        this.numberSymbolsKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_number_symbols"));
        this.numberWithDotKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_number_with_dot"));
        this.numberWithXKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_number_with_x"));
        this.numberWithChangeKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_number_with_change"));
        this.symbolKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_symbols"));
        this.qwertyKeyboard = new Keyboard(this.activity, ResourceUtil.getIdentifier(this.activity, "xml", "cmbkb_qwerty"));
        this.keyboardView = ((KeyboardView)findViewById(ResourceUtil.getIdentifier(this.activity, "id", "cmbkeyboard_view")));
        this.keyboardView.setEnabled(true);
        // No key preview popup appears when a key is pressed.
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(this.keyActionListener);
        this.uiHandler = new Handler();
        // This touch listener is on the panel itself, separate from the field's touchListener.
        setOnTouchListener(new ViewTouchListener(this));
    }

    /**
     * Message 2 is sent before the handler is dropped, so it goes out at most once per
     * setMessageHandler. A second close only hides the view and stops the service again.
     */
    public void closeKeyboard()
    {
        if (this.messageHandler != null)
        {
            Message message = new Message();
            message.what = 2;
            this.messageHandler.sendMessage(message);
            this.messageHandler = null;
        }
        setVisibility(View.GONE);
        this.activity.stopService(new Intent(this.activity, CmbService.class));
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // 8 and 4 are View.GONE and View.INVISIBLE; a change to VISIBLE, or any change while
        // closeOnHide is false, does nothing here.
        if (((visibility == 8) || (visibility == 4)) && (this.closeOnHide))
            closeKeyboard();
    }

    public void setCallback(KeyboardCallback callback)
    {
        this.callback = callback;
    }

    public void setCloseOnHide(boolean closeOnHide)
    {
        this.closeOnHide = closeOnHide;
    }

    public void setHideInput(boolean hideInput)
    {
        this.hideInput = hideInput;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public void setInitialText(String initialText)
    {
        this.initialText = initialText;
    }

    public void setInputListener(InputListener inputListener)
    {
        this.inputListener = inputListener;
    }

    public void setKeyboardType(KeyboardType keyboardType)
    {
        this.keyboardType = keyboardType;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    /**
     * Needs calling again after each closeKeyboard, which clears the handler.
     */
    public void setMessageHandler(Handler messageHandler)
    {
        this.messageHandler = messageHandler;
    }

    public void setPasswordMode(boolean passwordMode)
    {
        this.passwordMode = passwordMode;
    }

    /**
     * Cancels a pending hideRunnable first, so a hide queued earlier does not act after this show,
     * then applies all settings through setupInput. showRunnable is posted with a 100 ms delay
     * only when the panel is GONE.
     */
    public void show()
    {
        this.uiHandler.removeCallbacks(this.hideRunnable);
        setupInput();
        if (getVisibility() == View.GONE)
            this.uiHandler.postDelayed(this.showRunnable, 100L);
        // The listener hears about the show only in password mode, and only when one is set.
        if (this.passwordMode)
            if (this.inputListener != null)
                this.inputListener.onPasswordKeyboardShow();
        // Runs after setupInput, so initialText serves this show only. A shown field keeps its
        // prefill; otherwise the field is left empty.
        if ((this.initialText != null) && (!this.hideInput))
            this.initialText = null;
        else
            clearInput();
    }
}
