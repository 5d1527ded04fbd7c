/*
 * Empty abstract base class. AddDevActivity finishes straight away, with no dialog, when close is
 * pressed on a fragment of this type.
 */
package com.mm.android.easy4ip.devices.adddevices;

import com.mm.android.common.baseclass.BaseFragment;

public abstract class AddDevBaseFragment extends BaseFragment {
}
