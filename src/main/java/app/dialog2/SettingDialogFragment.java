/*
 * Each creation inflates the layout, builds a fresh adapter for the track list and starts the
 * server request, so the list fills in after the dialog is already up. Row clicks reach this
 * fragment through the MultiCallback payload.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicListData;
import com.selviro.sanshui.data.response.MusicListResponse;

import ai.adapter.ChatCallbackHolder;
import api.ApiClient;
import app.ui.callback.MultiCallback;
import app.ui.callback.WhiteMusicConnectObserver;
import views.ViewFinder;

/**
 * White-noise picker: the recommended tracks from the server in a list; tapping one closes the
 * dialog and plays it on the white-noise screen held by connectObserver.
 */
public class SettingDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    public WhiteMusicConnectObserver connectObserver;
    public ChatCallbackHolder adapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_white_noise, null, false);
        RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_content);
        if (list == null) {
            // The list is the only view required here; if it is missing, the call fails at once
            // with its resource name in the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv_content)));
        }
        // Track rows are adapter variant 18; their clicks reach the dialog through the payload.
        adapter = new ChatCallbackHolder(18);
        // Variant 21 receives this fragment, which is how a tapped row can close the dialog and
        // reach connectObserver.
        adapter.payload = new MultiCallback(21, this);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // The request goes out before the dialog is built, and its answer comes back later on the
        // callback, so the list starts empty.
        loadTracks();
        builder.setView((ConstraintLayout) view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    /** Asks the server for the tracks; a failed or empty answer leaves the list empty. */
    private void loadTracks() {
        ApiClient.getInstance().getMusics().y0(new ErrorCallback<MusicListResponse>() {
            @Override
            public void onResponse(Call<MusicListResponse> call, MediaHelper response) {
                // A response that is not ready, or no adapter to fill, ends here, and the list
                // stays as it was.
                if (!response.isReady() || adapter == null) {
                    return;
                }
                // The parsed body sits in the response's factory field. A null body, null data or
                // a null recommend list all leave the list unchanged.
                MusicListResponse body = (MusicListResponse) response.factory;
                MusicListData data = body == null ? null : body.getData();
                if (data != null && data.getRecommendList() != null) {
                    adapter.submitList(data.getRecommendList());
                }
            }
        });
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
