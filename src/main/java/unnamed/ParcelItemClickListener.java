/*
 * In list mode, onItemClick picks its data holder by the activity's type. Task screens give a
 * Task, while the other activities give a take model from the activity or from the BuildTakeData
 * singleton. It attaches the tapped parcel, stores the holder in the matching singleton, and
 * starts AddParcelActivity in the edit mode for that holder. In row mode, onClick sends a message
 * through the adapter's handler 600 ms later.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.activity.MyTakeTaskDetailsActivity;
import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.TaskData;

/**
 * Two uses. In a ParcelListAdapter row, a tap on the right panel is passed on to the adapter's
 * handler. As a list's item listener in the take screens, a tap on a parcel row opens that parcel
 * in AddParcelActivity for editing (the edit changes the parcel object in place).
 */
public class ParcelItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * adapter and position are set only in row mode, and activity only in list mode; each mode
	 * reads only its own fields.
	 */
	final ParcelListAdapter adapter;
	final int position;
	final Activity activity;
	
	ParcelItemClickListener(ParcelListAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
		this.activity = null;
	}

	/**
	 * The typed public constructors limit list mode to these four activities; all delegate to the
	 * private one.
	 */
	public ParcelItemClickListener(AddBuildTakeActivity activity) {
		this((Activity) activity);
	}

	public ParcelItemClickListener(MyTakeTaskDetailsActivity activity) {
		this((Activity) activity);
	}

	public ParcelItemClickListener(TakeTaskDetailsActivity activity) {
		this((Activity) activity);
	}

	public ParcelItemClickListener(GrabBillTaskDetailActivity activity) {
		this((Activity) activity);
	}

	private ParcelItemClickListener(Activity activity) {
		this.adapter = null;
		// There is no row position in list mode, because onItemClick receives the position with
		// each click.
		this.position = -1;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Non-parcel items, such as headers or footers, are ignored.
		if (!(item instanceof ParcelModel)) {
			return;
		}
		Task task = null;
		BuildTakeModel takeModel = null;
		// Task screens are checked first. After the MyTakeTaskDetailsActivity case, the only
		// activity left is AddBuildTakeActivity, which falls back to the model held in
		// BuildTakeData.
		if (activity instanceof TakeTaskDetailsActivity) {
			task = TakeTaskDetailsActivity.getTask((TakeTaskDetailsActivity) activity);
		} else if (activity instanceof GrabBillTaskDetailActivity) {
			task = GrabBillTaskDetailActivity.getTask((GrabBillTaskDetailActivity) activity);
		} else if (activity instanceof MyTakeTaskDetailsActivity) {
			takeModel = MyTakeTaskDetailsActivity.getTakeModel((MyTakeTaskDetailsActivity) activity);
		} else {
			takeModel = BuildTakeData.getInstance().getBuildModel();
		}
		// With neither a task nor a take model, nothing opens.
		if (task != null) {
			task.setParcel((ParcelModel) item);
			TaskData.getInstance().setCurrentTask(task);
			AddParcelActivity.start(activity, null, false, -1, AddParcelActivity.TYPE_TASK_EDIT);
		} else if (takeModel != null) {
			takeModel.setParcelModel((ParcelModel) item);
			BuildTakeData.getInstance().setBuildModel(takeModel);
			AddParcelActivity.start(activity, null, false, -1, AddParcelActivity.TYPE_BUILD_TAKE_EDIT);
		}
	}

	@Override
	public void onClick(View v) {
		if (adapter.handler != null) {
			//给Handler发送数据
			Message msg = adapter.handler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = position;
			// Delivered 600 ms later; ParcelClickHandler reads only arg2, and arg1 is set to 0.
			adapter.handler.sendMessageDelayed(msg, 600);
		}
	}

}
