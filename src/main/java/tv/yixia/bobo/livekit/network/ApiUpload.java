package tv.yixia.bobo.livekit.network;

import b.a.l_2;

import c.y;

import e.c.l;
import e.c.o;
import e.c.q;
import e.c.x;

import java.util.List;

import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The call target comes from upload_url, and the parts list is sent with it.
 */
public interface ApiUpload {
    @l
    @o
    l_2<DataResponse<Object>> uploadFile(@x String upload_url, @q List<y.b_2> parts);
}
