/*
 * Declares one Retrofit GET for campaigns, sending storeUid as pos_parent and listStoreUid as
 * list_pos_id.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.rest.response.CampaignResponse;

public interface MomoApi {
    @GET("ws/manager/momo/campaign")
    retrofit2.Call<CampaignResponse> getMomoCampaign(@Query("pos_parent") String storeUid,
                                                  @Query("list_pos_id") String listStoreUid);


}
