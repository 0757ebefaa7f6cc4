// Stand-in for CrystalRangeSeekbar's com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener
// (the library is not served here).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
