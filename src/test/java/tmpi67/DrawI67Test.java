package tmpi67;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.renlarel.express.R;
import com.renlarel.express.activity.*;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawI67Test {
	@Test
	public void draw() throws Exception {
		StandInServer.start();
		StandInServer.seed("{\"stations\":[{\"compId\":6701,\"netId\":101,\"compName\":\"画站\"}],\"members\":["
			+ "{\"memberId\":6781,\"memberPhone\":\"13900006781\",\"roleId\":\"1\",\"compId\":6701,\"memberName\":\"站长周\"},"
			+ "{\"memberId\":6782,\"memberPhone\":\"13900006782\",\"roleId\":\"0\",\"compId\":6701,\"memberName\":\"钱七\"}],"
			+ "\"customers\":[{\"compId\":6701,\"customerName\":\"华联超市\",\"customerPhone\":\"01088886666\",\"customerType\":1,\"settleType\":1},"
			+ "{\"compId\":6701,\"customerName\":\"京东店\",\"customerPhone\":\"01088887777\",\"customerType\":1,\"settleType\":1}]}");
		User.NEED_RE_LAUNCH = 1; User.ID = 6781L; User.COMP_ID = 6701; User.REGISTER_ROLE = 1; User.RELATVAILDFLAG = 1;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gv_menu);
		grid.performItemClick(null, 3, 3);
		settle(); save(main, "/tmp/i67-staff.png");
		grid.performItemClick(null, 4, 4);
		settle();
		CustomManageFragment f = (CustomManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ExpandableListView g = f.getView().findViewById(R.id.expandablelv_customer);
		g.expandGroup(1);
		settle(); save(main, "/tmp/i67-customers.png");
		ListCourierSameStationActivity p = Robolectric.buildActivity(ListCourierSameStationActivity.class, new Intent().addFlags(19).putExtra("parcels", "1")).setup().get();
		settle(); save(p, "/tmp/i67-picker.png");
		save(Robolectric.buildActivity(AddCourierActivity.class, new Intent()).setup().get(), "/tmp/i67-addcourier.png");
	}

	static void settle() throws Exception {
		for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
	}

	static void save(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
}
