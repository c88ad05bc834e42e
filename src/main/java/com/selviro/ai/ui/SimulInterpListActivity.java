/*
 * Lists saved simultaneous interpretation records: it binds the activity_simul_interp_list views,
 * sets up a vertical RecyclerView with a ChatCallbackHolder adapter, and observes the view model's
 * urlData with a SimulInterpListObserver. Each onResume queues a ListQueryTask on the
 * EntityRepository executor whose result goes to a CallbackDispatcher holding the view model.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.CallbackDispatcher;
import databinding.SimulInterpListBinding;
import app.speech.EntityRepository;
import app.speech.ListQueryTask;
import app.speech.RepositoryHolder;
import app.ui.listener.SimulInterpListObserver;
import views.ViewFinder;
import util.WindowUtils;
import app.viewmodel2.PlaceholderViewModel;
import ai.adapter.ChatCallbackHolder;

import com.google.android.material.datepicker.t_2;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import q2.a_2;

import androidx.lifecycle.viewmodel.r0_2;

public class SimulInterpListActivity extends BaseActivity<SimulInterpListBinding> {

    public ChatCallbackHolder adapter;
    public PlaceholderViewModel viewModel;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp_list, null, false);
        int id;
        // Leaves the block with the id of the first required view that is missing
        bind:
        {
            // id is set before each lookup, so the exception below names the first missing view;
            // cl_title_bar and tv_title are checked but not bound.
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) break bind;
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (rvContent == null) break bind;
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            return new SimulInterpListBinding((ConstraintLayout) view, ivBack, rvContent);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new r0_2(this).g(PlaceholderViewModel.class);
        // A view model can outlive a configuration change, so urlData is created only when still
        // null and an existing instance keeps its value.
        if (viewModel.urlData == null) {
            viewModel.urlData = new AnyThreadLiveData();
        }
        viewModel.urlData.observe(
                this,
                new SimulInterpListObserver(this)
        );
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new t_2(8, this));
        // adapter is read here but assigned in initWebView, so this line needs initWebView to have
        // run first.
        adapter.payload = new SimulInterpListObserver(this);
    }

    @Override
    public final void initWebView() {
        WindowUtils.setTransparentStatusBar(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);
        adapter = new ChatCallbackHolder(7);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvContent.setAdapter(adapter);
        // Fixed size tells RecyclerView that its own size does not depend on the adapter contents,
        // so content changes need no full relayout of the list.
        binding.rvContent.setHasFixedSize(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reload the saved records on the repository's executor
        EntityRepository repository = RepositoryHolder.repository;
        // Runs on every resume, so records saved while another screen was in front appear when the
        // user returns.
        CallbackDispatcher callback = new CallbackDispatcher(23, viewModel);
        ListQueryTask task = new ListQueryTask(repository, callback, 0);
        EntityRepository.executor.execute(task);
    }
}
