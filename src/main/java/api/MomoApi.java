package api;

import bj.f_2;
import bj.t_2;

import campaign.CampaignResponse;

public interface MomoApi {
    /**
     * storeUid is sent as "pos_parent" and listStoreUid as "list_pos_id".
     */
    @f_2("ws/manager/momo/campaign")
    zi.b_2<CampaignResponse> getMomoCampaign(@t_2("pos_parent") String storeUid,
                                                  @t_2("list_pos_id") String listStoreUid);


}
