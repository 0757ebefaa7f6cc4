package com.fendeno.data;

import l.b_2;
import l.c0.d_2;
import l.c0.l_2;

public interface APIInterface {
    @d_2
    @l_2("console/api/api.php")
    b_2<MoreAppList> doGetAppList(@l.c0.b_2("account_name") String account_name);
}
