package standin;

import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stand-in for the phone's part, on Robolectric: the package manager reports Bluetooth LE, as a
 * phone that can talk to the lock does.
 */
public class Phone
{
	public static void supportBluetoothLe()
	{
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}
}
