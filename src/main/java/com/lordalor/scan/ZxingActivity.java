/*
 * Empty Activity subclass that adds nothing to what Activity itself provides.
 */
package com.lordalor.scan;

import android.app.Activity;

public class ZxingActivity extends Activity {
}
