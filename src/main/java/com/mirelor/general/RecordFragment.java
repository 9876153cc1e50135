package com.mirelor.general;

import com.mirelor.general.fragment.RecordUaFragment;

/**
 * The record fragment under the name some callers use (its TAG is "RecordFragment"); it is
 * RecordUaFragment, so REMINER_PERIODS is one shared array.
 */
public class RecordFragment extends RecordUaFragment {
}
