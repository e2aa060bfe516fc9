/*
 * Robolectric's ImageDecoder shadow (legacy graphics) has no nCreate(FileDescriptor, long, boolean,
 * Source), the form SDK 35 uses to decode a file or content Uri, so ImageView.setImageURI of a
 * picked picture fails with a NullPointerException under Robolectric (not on a device). This adds
 * that form: the descriptor is read as a stream, as the shadow already does for streams.
 * Registered in robolectric.properties (shadows).
 */
package standin.graphics;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = ShadowImageDecoderFd.Picker.class)
public class ShadowImageDecoderFd extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }

    /** Native graphics (@GraphicsMode NATIVE, screenshots) keep Robolectric's native decoder. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageDecoderFd.class, ShadowNativeImageDecoder.class);
        }
    }
}
