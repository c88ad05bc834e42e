/*
 * Shows a stored interpretation session. loadEntity parses the entity's JSON item list and
 * publishes a copy on listData, creating the holder on first use.
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.ArrayList;
import java.util.List;

import media2.JsonUtil;

public final class SimulInterpInfoViewModel extends ViewModel {
    public androidx.lifecycle.AnyThreadLiveData listData;

    public static void loadEntity(SimulInterpInfoViewModel viewModel, SimulInterpInfoEntity entity) {
        String listJson = entity.data;
        // Empty data publishes nothing and leaves the holder as it was, possibly null.
        if (!TextUtils.isEmpty(listJson)) {
            List list = (List) JsonUtil.fromJson(listJson, new SimulInterpType().getType());
            if (viewModel.listData == null) {
                viewModel.listData = new androidx.lifecycle.AnyThreadLiveData();
            }
            viewModel.listData.i(new ArrayList(list));
        }
    }

    @Override
    public final void onCleared() {
    }
}
