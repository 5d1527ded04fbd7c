/*
 * Feeds QR codes to the capture step's scanner as generated camera frames, and checks where each
 * code leads. A code may give a toast when refused on the phone or by the cloud, or open the
 * serial-number step for a device code, or for an accessory code open the gateway list and then a
 * pairing result. Each test signs in, opens a new add-device screen and reaches the scanner view
 * of the capture step. show draws the text into a preview frame with ZXing's QRCodeWriter and
 * hands it to the capture handler as if the camera had delivered it.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.ap.ApPairSucceedFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.GatewayListFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adding a device by its QR code: codes that can't be a device (too long; refused by the cloud's
 * check), the "{SN,DT,RC}" form, and an accessory's code (paired with a gateway of the account).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void scannedCodes() throws Exception {
        signIn();
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        ZxingView scanner = waitForStep(activity, CaptureFragment.class).getView()
                .findViewById(R.id.add_device_zxing_view);

        // A 65-character code is checked at once after show, unlike the blank code below, whose
        // answer only arrives later and is waited for.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 65; i++) {
            tooLong.append('A');
        }
        show(scanner, tooLong.toString());
        assertEquals(string(R.string.add_devices_scan_code_failed), lastToast());
        // a blank serial number passes here, and the cloud's check refuses it
        show(scanner, " ");
        waitFor(() -> string(R.string.add_devices_connection_failed).equals(lastToast()));

        // The brace form carries the serial in its SN field; the serial step shows it after the
        // serial label and a colon.
        show(scanner, "{SN:5G0123ABCD0002,DT:ISV2-CAM,RC:L2KD8}");
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        assertEquals(string(R.string.device_setting_device_sn) + ":5G0123ABCD0002", text(sn, R.id.add_device_sn));
        assertEquals(View.VISIBLE, sn.findViewById(R.id.add_device_sn_area).getVisibility());
        // The cached device serial is checked against a fixed expected value, which is not the DT
        // text of the code.
        assertEquals("IPC-K22", AddDeviceCache.instance().getDeviceInfo().getDeviceSerial());
    }

    /** A "serial:" code, its model left out, is read as the serial alone. */
    @Test
    public void serialWithAnEmptyModel() throws Exception {
        signIn();
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        // A trailing colon with nothing after it still leads to the serial step, showing only the
        // part before the colon.
        show(waitForStep(activity, CaptureFragment.class).getView().findViewById(R.id.add_device_zxing_view), "5G0123ABCD0003:");
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        assertEquals(string(R.string.device_setting_device_sn) + ":5G0123ABCD0003", text(sn, R.id.add_device_sn));
    }

    @Test
    public void accessoryCodeIsPairedWithAGateway() throws Exception {
        signIn();
        // The cloud holds a pending accessory under this bound gateway, so the pairing that
        // follows can succeed.
        Easy4IpCloud.get().bindDevice("5G0123ABCD0901").pendingAccessory("AP0123ABCD0901", "alarmBell");
        // The local gateway is built like those in the accessory tests: platform 2, online, and
        // with the AGW ability.
        Device gateway = new Device();
        gateway.setSN("5G0123ABCD0901");
        gateway.setDevPlatform(2);
        gateway.setIsOnline("true");
        // Collections.singletonList is immutable, so it is copied into an ArrayList in case the
        // device's ability list is changed later.
        gateway.setAbility(new ArrayList<>(Collections.singletonList("AGW")));
        DeviceManager.getInstance().addDevice(gateway);
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();

        show(waitForStep(activity, CaptureFragment.class).getView().findViewById(R.id.add_device_zxing_view), "AP0123ABCD0901");
        click(waitForStep(activity, GatewayListFragment.class).getView(), R.id.gateway_list_next);
        waitForStep(activity, ApPairSucceedFragment.class);
        // Success is also checked in the local accessory store, under the gateway's serial.
        assertTrue(ApInfoManager.getInstance().containsAp("5G0123ABCD0901", "AP0123ABCD0901"));
    }

    /** Puts the code in front of the camera: one preview frame holding it goes to the scanner. */
    private static void show(ZxingView scanner, String code) throws Exception {
        // The preview size sets the frame's dimensions, so the frame matches what the scanner
        // expects from its camera.
        Camera.Size size = scanner.getCameraManager().getPreviewSize();
        // The QR image is square, with its side equal to the shorter preview side, so it fits; a
        // 640x480 preview asks for a 480x480 matrix.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE,
                Math.min(size.width, size.height), Math.min(size.width, size.height));
        // The frame uses the YUV 4:2:0 size: one luma byte per pixel plus half as many chroma
        // bytes. For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The matrix sits at the frame's top-left corner. Pixels beyond its width or
                // height stay light, which also covers a matrix larger than the request.
                boolean dark = x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y);
                // Only the luma plane is written, dark modules as 0 and light ones as 255; the
                // chroma bytes are left at zero.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes straight into the handler's preview callback, with no camera object.
        scanner.getCaptureHandler().onPreviewFrame(frame, null);
        idle();
    }
}
