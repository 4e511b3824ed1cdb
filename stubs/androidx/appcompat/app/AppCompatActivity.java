/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which is served only as an AAR that these
 * machines can't put on a class path. It is a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
