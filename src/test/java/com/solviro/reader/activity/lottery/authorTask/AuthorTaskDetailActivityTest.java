package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job H8: an author's task, as the book detail page's task strip opens it. */
@RunWith(RobolectricTestRunner.class)
public class AuthorTaskDetailActivityTest {

    @Test
    public void aTaskShowsItsBookAndReward() throws Exception {
        StubServer.start();
        AppHost.prepare();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorTaskDetailActivity.class).putExtra("missionId", 501);
        AuthorTaskDetailActivity detail = Robolectric.buildActivity(AuthorTaskDetailActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals("5张推荐票=1张刮刮卡", ((TextView) detail.findViewById(R.id.tv_jiangli)).getText().toString());
    }
}
