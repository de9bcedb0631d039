// ID card scan: a picture of one side of an ID card through the camera app, handed back as a File ("file").
package com.calmero.xinfenbao.megvii.idc;

import com.calmero.xinfenbao.activity.PhotographActivity;

/**
 * Adds no members, so all its behaviour comes from PhotographActivity.
 */
public class IDCardScanActivity extends PhotographActivity {
}
