package standin.run;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.android.apksig.ApkVerifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The device's reading of a package archive (getPackageArchiveInfo, the downloaded update): Robolectric reads the
 * archive's manifest but not its signers (its APK verifier maps the file through a JDK-internal buffer), so the
 * signers are read here by apksig as the device's verifier reads them; an archive whose signature doesn't verify is
 * not read, as on a device.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PackageArchives extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        try {
            ApkVerifier.Result signed = new ApkVerifier.Builder(new File(path)).build().verify();
            List<X509Certificate> signers = signed.getSignerCertificates();
            if (!signed.isVerified()) {
                return null;
            }
            info.signatures = new Signature[signers.size()];
            for (int i = 0; i < signers.size(); i++) {
                info.signatures[i] = new Signature(signers.get(i).getEncoded());
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
