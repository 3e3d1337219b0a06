/*
 * Checks what BasePresenter.detach does. After it runs, a Disposable handed to addDispose is
 * disposed, the model's release has run, the view field is null and the presenter is no longer
 * registered on the default EventBus.
 */
package com.norvarel.agile.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvarel.agile.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    static class FeedModel extends BaseModel {
        boolean released;

        @Override
        public void release() {
            super.release();
            // Recorded after the base release, so the flag shows that detach reached the model.
            released = true;
        }
    }

    static class FeedPresenter extends BasePresenter<FeedModel, View2> {
        FeedPresenter(FeedModel model, View2 view) {
            super(model, view);
        }

        @Override
        public boolean useEventBus() {
            return true;
        }

        @Subscribe
        public void onEvent(String event) {
        }
    }

    @Test
    public void detachDisposesReleasesTheModelAndLeavesTheBus() {
        FeedModel model = new FeedModel();
        FeedPresenter presenter = new FeedPresenter(model, (ApiException e) -> { });
        EventBus.getDefault().register(presenter);
        // An empty Disposable starts undisposed, so isDisposed being true afterwards can only come
        // from detach.
        Disposable subscription = Disposables.empty();
        presenter.addDispose(subscription);

        presenter.detach();

        assertTrue(subscription.isDisposed());
        assertTrue(model.released);
        assertNull(presenter.view);
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }
}
