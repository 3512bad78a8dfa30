package com.lordalor.home.tab2;

import com.lordalor.home.tab4.Common;

/**
 * A page of the hospital guide: extra "A" = {title, url, ""}, shown as Common shows a web address.
 */
public class HospitalInfo extends Common {
}
