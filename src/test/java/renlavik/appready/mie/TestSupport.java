package renlavik.appready.mie;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.WebApiStub;

/** Starts the web API's stand-in once, and waits on the app's main looper. */
public final class TestSupport {

    private static HttpServer server;

    /** Starts the stand-in on a free port and points the app's server setting at it. */
    public static String startServer() throws IOException {
        if (server == null)
            server = WebApiStub.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("mie.server", address);
        return address;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            Thread.sleep(20);
        }
    }

    /** The view of the shown fragment of that class. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError(cls + " is not shown");
    }

    /** Row i of the list, made and bound by its adapter as the list would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }
}
