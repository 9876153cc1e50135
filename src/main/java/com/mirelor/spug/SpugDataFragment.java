package com.mirelor.spug;

import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.data.main.LoadDataHandler;
import com.mirelor.spug.data.Statistic.SPUGDataStatisticFragment;
import com.mirelor.spug.data.log.SpugDataLogFragment;
import com.mirelor.spug.data.table.SpugDataTableFragment;
import com.mirelor.spug.data.trend.SpugDataTrendFragment;

/**
 * 尿酸历史数据：与血糖数据页相同的四个标签（记录、表格、趋势、统计），加载尿酸数据
 */
public class SpugDataFragment extends DataMainFragment {

	public SpugDataFragment() {
		tabClasses = new Class[]{
				SpugDataLogFragment.class,
				SpugDataTableFragment.class,
				SpugDataTrendFragment.class,
				SPUGDataStatisticFragment.class
		};
		dataType = LoadDataHandler.DATA_TYPE_UA;
	}

	@Override
	protected DataFragmentBase fragmentAt(int index) {
		if (index < 0 || index >= tabClasses.length) {
			return null;
		}
		return fragments.get(tabClasses[index].getName());
	}
}
