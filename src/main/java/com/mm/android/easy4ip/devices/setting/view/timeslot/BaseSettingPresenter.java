/*
 * Sorts a weekly list of time slices into one of three schedule modes, so a screen can open the
 * matching editor. checkPeriodMode groups the slices by day name, then uses isSameSlices to
 * compare each day from Tuesday to Sunday against Monday. The result depends on which days differ
 * from Monday: none gives common, only Saturday and Sunday (matching each other) gives work, and
 * anything else gives custom. The class is abstract and holds no state of its own, so subclasses
 * only add the view handling.
 */
package com.mm.android.easy4ip.devices.setting.view.timeslot;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodListView2;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodSettingView2;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSettingPresenter<T extends PeriodListView2> extends BasePresenter<T> implements PeriodSettingView2 {

    public BaseSettingPresenter(T view) {
        super(view);
    }

    @Override
    public AppConstant.PeriodSettingMode checkPeriodMode(List<TimeSlice> originSlices) {
        // No slices at all, whether null or empty, counts as the every-day mode.
        if ((originSlices == null) || originSlices.isEmpty()) {
            //每天布防
            return AppConstant.PeriodSettingMode.common;
        } else {
            final List<TimeSlice> mon = new ArrayList<>();
            final List<TimeSlice> tue = new ArrayList<>();
            final List<TimeSlice> wed = new ArrayList<>();
            final List<TimeSlice> thu = new ArrayList<>();
            final List<TimeSlice> fri = new ArrayList<>();
            final List<TimeSlice> sat = new ArrayList<>();
            final List<TimeSlice> sun = new ArrayList<>();

            // Day names match without regard to case. A slice whose period names no day joins no
            // bucket and plays no part in the result.
            for (TimeSlice slice : originSlices) {
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(slice.getPeriod())) {
                    mon.add(slice);
                } else if (InterfaceConstant.Period.Tuesday.name().equalsIgnoreCase(slice.getPeriod())) {
                    tue.add(slice);
                } else if (InterfaceConstant.Period.Wednesday.name().equalsIgnoreCase(slice.getPeriod())) {
                    wed.add(slice);
                } else if (InterfaceConstant.Period.Thursday.name().equalsIgnoreCase(slice.getPeriod())) {
                    thu.add(slice);
                } else if (InterfaceConstant.Period.Friday.name().equalsIgnoreCase(slice.getPeriod())) {
                    fri.add(slice);
                } else if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(slice.getPeriod())) {
                    sat.add(slice);
                } else if (InterfaceConstant.Period.Sunday.name().equalsIgnoreCase(slice.getPeriod())) {
                    sun.add(slice);
                }
            }

            // Monday is the reference, so it is left out of this list. Index 0 is Tuesday and so
            // on, which puts Saturday at 4 and Sunday at 5.
            final List<List> list = new ArrayList<>();
            list.add(tue);
            list.add(wed);
            list.add(thu);
            list.add(fri);
            list.add(sat);
            list.add(sun);

            List<Integer> diffSlices = new ArrayList<>();

            for (int index = 0; index < list.size(); index++) {
                // The size test is needed because isSameSlices checks only one direction. For
                // example, Monday [08:00-09:00] against Tuesday [08:00-09:00, 10:00-11:00] passes
                // isSameSlices alone, but differs by size.
                if ((mon.size() != list.get(index).size()) || !isSameSlices(mon, list.get(index))) {
                    diffSlices.add(index);
                }
            }

            // Monday must be non-empty, so a list whose periods all go unrecognised falls through
            // to custom. Example: Monday to Friday all hold [08:00-18:00], and Saturday and Sunday
            // both hold [10:00-12:00]. Then diffSlices is [4, 5] and the result is work.
            if (!mon.isEmpty() && diffSlices.isEmpty()) {
                //每天
                return AppConstant.PeriodSettingMode.common;
            } else if ((diffSlices.size() == 2) && diffSlices.contains(4) && diffSlices.contains(5)) {
                // 下标4、5对应周六、周日
                if ((sat.size() == sun.size()) && isSameSlices(sat, sun)) {
                    //周休布防
                    return AppConstant.PeriodSettingMode.work;
                }
            }
            //自定义布防
            return AppConstant.PeriodSettingMode.custom;
        }
    }

    /**
     * Returns true when each slice in slices1 has a slice in slices2 with the same begin and end,
     * compared without regard to case. It does not check that slices2 has nothing extra, so an
     * empty slices1 always gives true. Callers compare sizes first.
     */
    protected boolean isSameSlices(List<TimeSlice> slices1, List<TimeSlice> slices2) {
        boolean result = true;
        // Both null counts as equal, and exactly one null as different.
        if ((slices1 == null) && (slices2 == null)) {
            return true;
        } else if ((slices1 == null) || (slices2 == null)) {
            return false;
        }

        for (TimeSlice slice1 : slices1) {
            String beginTime = slice1.getBeginTime();
            String endTime = slice1.getEndTime();
            boolean hasCompare = false;

            for (TimeSlice slice2 : slices2) {
                if (beginTime.equalsIgnoreCase(slice2.getBeginTime())
                        && endTime.equalsIgnoreCase(slice2.getEndTime())) {
                    hasCompare = true;
                    break;
                }
            }

            // The first slice without a partner ends the search, and the answer is false.
            if (!hasCompare) {
                result = false;
                break;
            }
        }
        return result;
    }
}
