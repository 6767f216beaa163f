package com.renlarel.express.grab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I11DrawTmpTest {
	@Test
	public void draw() throws Exception {
		GrabBillJobsTest.startServer();
		GrabBillJobsTest.logIn();
		MainActivity main = GrabBillJobsTest.startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = GrabBillJobsTest.grabOf(main);
		GrabBillJobsTest.settle(500);
		save(main, "list");
		GrabBillFragment.getListView(grab).performItemClick(null, GrabBillJobsTest.indexOf(grab, "GB1101") + 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		GrabBillDetailActivity d = Robolectric.buildActivity(GrabBillDetailActivity.class, open).setup().get();
		GrabBillJobsTest.settle(300);
		save(d, "detail");
		d.findViewById(R.id.bt_buttom_single).performClick();
		GrabBillJobsTest.settle(300);
		View dv = GrabBillJobsTest.shownInput().getWindow().getDecorView();
		saveView(dv, "quote-dialog");
		server.StandInServer.seed("{\"tasks\":[{\"taskId\":119901,\"memberId\":\"1101\",\"taskType\":0,\"taskStatus\":1,\"taskFlag\":1,\"freight\":30,\"broadcastId\":\"GB1101\",\"parEstimateCount\":2,\"contactName\":\"丙三\",\"contactMobile\":\"13900119901\",\"contactAddress\":\"北京市东城区\",\"AddressMsg\":\"东四北大街1号\"}]}");
		Task t = new Task();
		t.setTaskId(119901); t.setLinkman_name("丙三"); t.setLinkman_mobile("13900119901"); t.setLinkman_address("北京市东城区"); t.setShouldTotalFreight(30); t.setParcel_count(2);
		TaskData.getInstance().setCurrentTask(t);
		Intent ti = new Intent(main, GrabBillTaskDetailActivity.class); ti.setFlags(0x88);
		GrabBillTaskDetailActivity td = Robolectric.buildActivity(GrabBillTaskDetailActivity.class, ti).setup().get();
		GrabBillJobsTest.settle(800);
		save(td, "task-detail");
	}

	static void save(Activity a, String name) throws Exception {
		saveView(a.getWindow().getDecorView().getRootView(), name);
	}

	static void saveView(View root, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/i11-png/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
