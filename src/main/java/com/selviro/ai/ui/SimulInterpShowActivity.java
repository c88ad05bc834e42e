/*
 * Shows one stored simultaneous-interpretation record as a vertical list. initData reads the
 * record id from the launching intent and obtains SimulInterpInfoViewModel. It observes the
 * model's listData through a CallbackDispatcher bound to this activity, then hands an EntityTask
 * to EntityRepository's executor so the lookup runs off the calling thread; results go to a second
 * dispatcher bound to the view model. initWebView installs the list adapter, and initListeners
 * wires the back and clear buttons. Both read binding, so createBinding's result must be in place
 * before either runs.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.adapter.ChatCallbackHolder;

import app.callback2.CallbackDispatcher;

import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.RepositoryHolder;
import app.dialog.TipDialogFragment;
import app.viewmodel2.SimulInterpInfoViewModel;
import app.ui.listener.SimulInterpShowClickListener;

import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import q2.a_2;

import util.WindowUtils;

import views.ViewFinder;

import databinding.SimulInterpShowBinding;

import androidx.lifecycle.viewmodel.r0_2;

import java.util.concurrent.ExecutorService;

/**
 * 同传记录详情页
 */
public class SimulInterpShowActivity extends BaseActivity<SimulInterpShowBinding> {

    public SimulInterpInfoViewModel viewModel;

    public ChatCallbackHolder adapter;

    public final TipDialogFragment tipDialog = new TipDialogFragment();

    public static final int DEFAULT_ID;

    public long recordId;

    static {
        DEFAULT_ID = 0;
    }

    @Override
    public final a_2 createBinding() {
        // Inflated with no parent and without attaching, so the layout root becomes the binding's
        // root and is cast to ConstraintLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp_show, null, false);
        int id = R.id.cl_title_bar;
        // The title bar and tv_title are only checked for presence; they are not passed to the
        // binding.
        if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_clear;
                ImageView ivClear = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_clear);
                if (ivClear != null) {
                    id = R.id.rv_content;
                    RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_content);
                    if (rvContent != null) {
                        id = R.id.tv_title;
                        if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_title) != null) {
                            return new SimulInterpShowBinding((ConstraintLayout) view, ivBack, ivClear, rvContent);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // -1 marks a missing extra. In that case the method returns before viewModel is assigned,
        // so no observer is attached and no query is made.
        long id = getIntent().getLongExtra("id", -1L);
        if (id == -1L) return;
        recordId = id;

        viewModel = new r0_2(this).g(SimulInterpInfoViewModel.class);

        // Created only when absent, so an existing listData is reused and keeps any value already
        // posted to it.
        if (viewModel.listData == null) {
            viewModel.listData = new AnyThreadLiveData();
        }
        // CallbackDispatcher takes a numeric kind and a target: 11 with this activity here, 24
        // with the view model below.
        viewModel.listData.observe(this, new CallbackDispatcher(11, this));

        // 查询同传记录
        ExecutorService executor = EntityRepository.executor;
        EntityRepository repository = RepositoryHolder.repository;
        CallbackDispatcher callback = new CallbackDispatcher(24, viewModel);
        // The task carries the repository, the view-model callback, the requested recordId and a
        // trailing 0.
        EntityTask task = new EntityTask(repository, callback, recordId, 0);
        // Submitted to the shared executor rather than run inline, so the record lookup does not
        // block the thread running initData.
        EntityRepository.executor.execute(task);
    }

    @Override
    public final void initListeners() {
        // Listener index 0 is attached to the back button and index 1 to the clear button.
        binding.ivBack.setOnClickListener(new SimulInterpShowClickListener(this, 0));

        binding.ivClear.setOnClickListener(new SimulInterpShowClickListener(this, 1));
    }

    @Override
    public final void initWebView() {
        WindowUtils.initStatusBar(getWindow());

        WindowUtils.setLightStatusBar(getWindow(), true);

        // Adapter kind 8; this is the adapter the record list is shown through.
        adapter = new ChatCallbackHolder(8);

        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in normal,
        // non-reversed order.
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvContent.setAdapter(adapter);
    }
}
