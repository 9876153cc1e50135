package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class QrCodeDialogTest {

    @Test
    public void myQrCodeShowsTheCachedShortUrlAtOnce() throws Exception {
        User me = ContentRoutes.signIn("Qiu");
        // the short url an earlier opening fetched
        AppSettings.getInstance(ContentRoutes.app()).setUserShortUrl(me.getSn(), "http://127.0.0.1/u/qiu");
        // profile settings (route 2228): the "my QR code" row
        Activity settings = ContentRoutes.route(2228, null);
        settings.findViewById(R.id.logout_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QrCodeDialog && dialog.isShowing());
        assertEquals("Qiu", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("http://127.0.0.1/u/qiu", shown(dialog));
    }

    @Test
    public void myQrCodeIsTheServersAddressOfMyCard() throws Exception {
        User me = ContentRoutes.signIn("Qin");
        ContentRoutes.route(2228, null).findViewById(R.id.logout_layout).performClick();
        AppSettings settings = AppSettings.getInstance(ContentRoutes.app());
        ContentRoutes.waitFor(() -> settings.getUserShortUrl(me.getSn()) != null && settings.getUserShortUrl(me.getSn()).startsWith("http"));
        String url = settings.getUserShortUrl(me.getSn());
        assertEquals(url, shown(ShadowDialog.getLatestDialog()));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("MESSAGE_FRIEND_CARD:sn=" + me.getSn(), new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("d"));
        }
    }

    /** The text of the QR code the dialog shows. */
    private static String shown(Dialog dialog) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        return new QRCodeReader().decode(image).getText();
    }
}
