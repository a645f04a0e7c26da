/*
 * Builds the app's server endpoint addresses as static strings. BASE_URL is computed once, when
 * the class first loads, by passing a scheme, host and port through server(). Almost every other
 * field appends a service segment and an operation name to it. Because BASE_URL comes from a
 * method call, it is not a compile-time constant, so callers read these fields at run time, and
 * all of them follow the kangbei.server property if it is set before the class loads. Fields
 * without final can be reassigned by any code, and several names hold identical text.
 */
package com.calnevan.kangbei.http;

public class NetWorkConstant {
    /**
     * Must stay the first field: static fields initialize in textual order, so a field placed
     * above this one would read BASE_URL as null and start with "null/". The port is an int that
     * string concatenation turns into text. The property is taken as it stands at class load;
     * setting it later does not change this field.
     */
    public final static String BASE_URL = server("https://" + "203.0.113.10" + ":"
            + 8082);
    /**
     * Each endpoint is BASE_URL, then a service segment ending in ".svc", then an operation name.
     * With the property set to "H:9000", this field becomes the written scheme, then "H:9000",
     * then "/MemberCenterSvr.svc/ComSearch".
     */
    public static final String KBComSearch = BASE_URL
            + "/MemberCenterSvr.svc/ComSearch";
    /**
     * Not built from BASE_URL, so the server property never redirects it. Callers append the
     * commodity id straight after "comid=", e.g. id 42 gives a fixed page address ending in
     * "comid=42".
     */
    public static final String PRODUCT_DETAIL_VIEW = "http://www.shop.example/AppDetail.aspx?comid=";
    /**
     * Same pattern as the detail page: the host is fixed and the caller appends the id.
     */
    public static final String PRODUCT_COMMENT_VIEW = "http://www.shop.example/AppServiceScore.aspx?comid=";
    /**
     * Non-final, unlike its neighbours, so any code may replace the login address at run time, and
     * every reader after that sees the new value.
     */
    public static String login = BASE_URL + "/MemberCenterSvr.svc/LoginS";
    public static final String HOME_BANNER_TOP = BASE_URL
            + "/HomePage.svc/GetIndexBannerList";
    /**
     * Holds exactly the same text as GetBanner further down.
     */
    public static final String ASK_BANNER_TOP = BASE_URL
            + "/MemberCenterSvr.svc/reqBannerPic";
    public static final String MSG_PUSH = BASE_URL
            + "/HomePage.svc/GetNoticeList";
    public static final String HOME_LEFT_AD = BASE_URL
            + "/HomePage.svc/GetIndexLeftAdList";
    public static final String HOME_RIGHT_AD = BASE_URL
            + "/HomePage.svc/GetIndexRightAdList";
    public static final String CLASS_AD = BASE_URL
            + "/HomePage.svc/GetClassAdList";
    /**
     * Same text as getsingleproduct; that field can be reassigned, while this one cannot.
     */
    public static final String PRODUCT_DETAIL = BASE_URL
            + "/ComCenter.svc/GetvCommodity";
    public static final String SHOP_DETAIL = BASE_URL
            + "/ShopCenter.svc/GetShopComList";
    public static final String NEW_GOODS_OPTONLIST = BASE_URL
            + "/ShangChengCenterSvr.svc/getProductProperty";
    public static final String NEW_GET_PRODUCT_PRICE_LIST = BASE_URL
            + "/ShangchengCenterSvr.svc/getProductPropertyDetail";
    /**
     * A ComCenter.svc operation, separate from NEW_GET_PRODUCT_PRICE_LIST just above, which
     * targets a different service segment.
     */
    public static final String GET_PRODUCT_PRICE_LIST = BASE_URL
            + "/ComCenter.svc/GetComOptionPriceList";
    public static final String getProductDetail = BASE_URL
            + "/ShangChengCenterSvr.svc/getProductDetail";
    public static final String All_LIKE = BASE_URL
            + "/ShangChengCenterSvr.svc/getAllItemList";
    /**
     * USER_LIKE and getIsHotItemList hold identical text, so both names reach the same operation.
     */
    public static final String USER_LIKE = BASE_URL
            + "/ShangChengCenterSvr.svc/getIsHotItemList";
    public static final String getIsHotItemList = BASE_URL
            + "/ShangChengCenterSvr.svc/getIsHotItemList";
    public static final String GetClassGoodsData = BASE_URL
            + "/ShangChengCenterSvr.svc/getProductBaseOnType";
    public static final String PRODUCT_ADDFAVORITE = BASE_URL
            + "/ShangChengCenterSvr.svc/addToFavouriteList";
    public static final String PRODUCT_DETAIL_IMG = BASE_URL
            + "/ComCenter.svc/GetCommodityPicList";
    public static final String PRODUCT_ADDTOCAR = BASE_URL
            + "/ComCenter.svc/AddToCart";
    public static final String PromptlyBuyCart = BASE_URL
            + "/ComCenter.svc/PromptlyBuyCart";
    public static final String UpdateSingleCart = BASE_URL
            + "/ComCenter.svc/UpdateSingleCart";
    /**
     * Reaches GetCarriage, while the field named GetCarriage further down reaches GetCarriageList.
     */
    public static final String PRODUCT_GET_TRANS = BASE_URL
            + "/ComCenter.svc/GetCarriage";
    public static final String UpdateDoctorInfo = BASE_URL
            + "/DoctorCenter.svc/UpdateDoctorInfo";
    /**
     * "final static" here means the same as "static final" above; the order of the modifiers has
     * no effect.
     */
    public final static String DoctorData = BASE_URL
            + "/DoctorCenter.svc/DoctorData";
    public final static String DocVerInfo = BASE_URL
            + "/DoctorCenter.svc/DocVerInfo";
    public final static String UploadPic = BASE_URL
            + "/DoctorCenter.svc/UploadPic";
    public final static String getMissedQuestion = BASE_URL
            + "/DoctorCenter.svc/getMissedQuestion";
    public final static String UpdateTextPicService = BASE_URL
            + "/DoctorCenter.svc/UpdateTextPicService";
    /**
     * Uses MineCenterSvr.svc, a segment distinct from the MemberCenterSvr.svc used by most member
     * operations.
     */
    public final static String getApplyDocState = BASE_URL
            + "/MineCenterSvr.svc/getApplyDocState";
    public final static String GetCounselOrder = BASE_URL
            + "/OrderCenterSvr.svc/GetCounselOrder";

    public final static String GetHealthArticleinfo = BASE_URL
            + "/HealthCenterSvr.svc/GetHealthArticleinfo";
    public final static String GetHeathLeve = BASE_URL
            + "/MemberCenterSvr.svc/GetHeathLeve";
    /**
     * Same text as BindMemberLevelMoney below; this copy is final, while that one can be
     * reassigned.
     */
    public final static String BIND_MEMBER_LEVEL_MONEY = BASE_URL
            + "/MemberCenter.svc/BindMemberLevelMoney";
    /**
     * Same text as CreatOrder below.
     */
    public final static String CREAT_ORDER_VIP_UP = BASE_URL
            + "/MemberCenter.svc/CreatOrder";

    public final static String GetTopBotMember = BASE_URL
            + "/MemberCenterSvr.svc/GetTopBotMember";

    public final static String IsFreeShopBug = BASE_URL
            + "/MemberCenterSvr.svc/IsFreeShopBug";

    public final static String GetUserAllMessage = BASE_URL
            + "/MemberCenterSvr.svc/UserAllMessage";

    public final static String GetMember = BASE_URL
            + "/MemberCenterSvr.svc/Member";

    public final static String GetLogistics = BASE_URL
            + "/MemberCenterSvr.svc/UserMessage";

    public final static String SignZGVous = BASE_URL
            + "/MemberCenterSvr.svc/SetOrderNoRemark";

    public final static String ZgChangePrice = BASE_URL
            + "/MemberCenterSvr.svc/ZgChangePrice";

    public final static String GetDisCountMoney = BASE_URL
            + "/MemberCenterSvr.svc/GetDisCountMoney";

    /**
     * Same text as GetDUserinfo near the end.
     */
    public final static String GetOrderMeesage = BASE_URL
            + "/MemberCenterSvr.svc/GetOrderMemberMessage";
    /**
     * Ends with "?", so callers append only the query, e.g. "id=7" yields
     * ".../GetHuoDongMessage?id=7".
     */
    public final static String GetTaketMessage = BASE_URL
            + "/MemberCenterSvr.svc/GetHuoDongMessage?";
    public final static String CreateTaketOrder = BASE_URL
            + "/OrderCenterSvr.svc/CreateActivityOrder";
    public final static String CreateGiftOrder = BASE_URL
            + "/OrderCenterSvr.svc/CreateGiftOrder";
    public final static String InsertJoinOrder = BASE_URL
            + "/OrderCenterSvr.svc/InsertJoinOrder";
    public final static String InsertJoinOrderByLine = BASE_URL
            + "/OrderCenterSvr.svc/InsertJoinOrderByLine";
    public final static String InsertDistributionOrder = BASE_URL
            + "/OrderCenterSvr.svc/InsertDistributionOrder";
    public final static String JoinOrderList = BASE_URL
            + "/OrderCenterSvr.svc/JoinOrderList";
    public final static String GetPostage = BASE_URL
            + "/MemberCenterSvr.svc/GetPostage";
    public final static String GetvCommodityHotListData = BASE_URL
            + "/MemberCenterSvr.svc/GetvCommodityListHostData";
    public final static String CreatePointOrder2 = BASE_URL
            + "/OrderCenterSvr.svc/CreatePointOrder2";
    /**
     * Same text as GetvCommodityMallPhysicaData a few lines below.
     */
    public final static String GetOTOShopCenterData = BASE_URL
            + "/MemberCenterSvr.svc/GetvCommodityMallPhysicaData";
    public final static String GetvCommodityListData = BASE_URL
            + "/MemberCenterSvr.svc/GetvCommodityListData";
    public final static String GetvCommodityCorpuscule = BASE_URL
            + "/MemberCenterSvr.svc/GetvCommodityCorpuscule";
    public final static String GetvCommodityMallPhysicaData = BASE_URL
            + "/MemberCenterSvr.svc/GetvCommodityMallPhysicaData";
    public final static String GetZGLB = BASE_URL
            + "/ShangChengCenterSvr.svc/GetGiftPack";
    /**
     * PurseCenterSvr.svc also serves GetBusiness, GetPurseBalance, GetBankCard and
     * BindPurseBankCard below.
     */
    public final static String insertintoOnlineRecharge = BASE_URL
            + "/PurseCenterSvr.svc/insertintoOnlineRecharge";

    /**
     * Starts a run of non-final fields. Reassigning one changes only that field, since each holds
     * its own string built once at class load.
     */
    public static String SHOPCAR_LIST = BASE_URL
            + "/ComCenter.svc/GetCartList";
    public static String UpdateToCart = BASE_URL
            + "/ComCenter.svc/UpdateToCart";
    public static String DelToCart = BASE_URL
            + "/ComCenter.svc/DelToCart";
    public static String CheckedCart = BASE_URL
            + "/ComCenter.svc/IsCheckedCart";
    /**
     * Final, unlike the cart fields around it.
     */
    public static final String IsCheckedAllCart = BASE_URL
            + "/ComCenter.svc/IsCheckedAllCart";
    public static String ORDRE_LIST = BASE_URL
            + "/OrderCenterSvr.svc/GetIntergerOrder";
    public static String OrderDetailList = BASE_URL
            + "/OrderCenterSvr.svc/GetOrderDetail2";
    /**
     * Uses OrderCenter.svc, while GetConsignee near the end uses OrderCenterSvr.svc; the two
     * segments name different services.
     */
    public static String ORDRE_CONSIGNEE = BASE_URL
            + "/OrderCenter.svc/GetOrderDeliverInfo";
    public static String AddOrder = BASE_URL
            + "/OrderCenter.svc/AddOrder";
    public static final String NEW_CREATE_ORDER = BASE_URL
            + "/OrderCenterSvr.svc/CreateOrder2";
    public static String GetUseToken = BASE_URL
            + "/OrderCenter.svc/GetUseToken";
    public static String GetMemberOrderCanUseTokenNum = BASE_URL
            + "/OrderCenter.svc/GetMemberOrderCanUseTokenNum";
    public static String tokendetail = BASE_URL
            + "/MemberCenter.svc/GetTokenDetail";
    public static String GET_EV_DETAIL = BASE_URL
            + "/MemberCenter.svc/GetEvDetail";
    public static String BGetGoodTokenDetail = BASE_URL
            + "/MemberCenter.svc/GetGoodTokenDetail";
    public static String getepdetail = BASE_URL
            + "/MemberCenter.svc/GetEpDetail";
    /**
     * Same text as PRODUCT_DETAIL.
     */
    public static String getsingleproduct = BASE_URL
            + "/ComCenter.svc/GetvCommodity";
    public static String GetComClassList = BASE_URL
            + "/ComCenter.svc/GetComClassList";
    /**
     * The new cart adds and lists items under MemberCenterSvr.svc, but deletes items and toggles
     * selection under ShoppingCartCenterSvr.svc.
     */
    public static final String NEW_PRODUCT_ADDTOCAR = BASE_URL
            + "/MemberCenterSvr.svc/addToNewShopCart";
    public static final String NEW_SHOPLIST = BASE_URL
            + "/MemberCenterSvr.svc/getNewShopCartList";
    public static final String NEW_SHOPCAR_ITEM_DEL = BASE_URL
            + "/ShoppingCartCenterSvr.svc/delProductFromCart";
    public static final String NEW_SHOPCAR_ITEM_ISSELECTER = BASE_URL
            + "/ShoppingCartCenterSvr.svc/selectUnselCartProduct";
    public static String createserviceScore = BASE_URL
            + "/ComCenter.svc/CreateServiceScore";
    public static String GetZgClassAdList = BASE_URL
            + "/HomePage.svc/GetZgClassAdList";
    /**
     * Same text as GetZgClassAdList just above.
     */
    public static final String POKEMON_HOME_BANNER_TOP = BASE_URL
            + "/HomePage.svc/GetZgClassAdList";
    public static String GetEvClassAdList = BASE_URL
            + "/HomePage.svc/GetEvClassAdList";
    public static String IsMemberSignIn = BASE_URL
            + "/MemberCenter.svc/SelectMemberSignIn";

    public static String getBaseInfo = BASE_URL
            + "/MemberCenterSvr.svc/GetMemberMessage";
    public static String BindMemberLevelMoney = BASE_URL
            + "/MemberCenter.svc/BindMemberLevelMoney";
    public static String CreatOrder = BASE_URL
            + "/MemberCenter.svc/CreatOrder";
    public static String mobile = BASE_URL
            + "/MemberCenterSvr.svc/SendMobileCodeForRegister";
    /**
     * Same text as GetSendMsm. EP_MOBILE below calls the same operation name under
     * MemberCenter.svc instead.
     */
    public static String moblie2 = BASE_URL
            + "/MemberCenterSvr.svc/SendMoblieCodeForMember";
    public static String register = BASE_URL
            + "/MemberCenterSvr.svc/RegisterS";
    public static String EP_MOBILE = BASE_URL
            + "/MemberCenter.svc/SendMoblieCodeForMember";
    public static String EP_PAY = BASE_URL
            + "/OrderCenter.svc/EpPay";
    public static String ISEP_PAY = BASE_URL
            + "/PayCenter.svc/IsAllowEpPay";
    public static String collect = BASE_URL
            + "/ShangChengCenterSvr.svc/getFavouriteList";
    public static String newAddress = BASE_URL
            + "/AddressCenterSvr.svc/InsertAddress";
    public static String address = BASE_URL
            + "/AddressCenterSvr.svc/GetAllAddress";
    /**
     * Despite its name, this field holds the birthday update address.
     */
    public static String data = BASE_URL
            + "/MemberCenter.svc/UpdateBirthDay";
    public static String sex = BASE_URL
            + "/MemberCenter.svc/UpdateSex";
    public static String nickname = BASE_URL
            + "/MemberCenterSvr.svc/editUserInfoNickNme";
    /**
     * photo reaches editUserInfo, while nickname reaches the separate editUserInfoNickNme
     * operation.
     */
    public static String photo = BASE_URL
            + "/MemberCenterSvr.svc/editUserInfo";
    public static String delAddress = BASE_URL
            + "/AddressCenterSvr.svc/DelAddress";
    public static String upAddress = BASE_URL
            + "/MemberCenter.svc/UpdateAddress";
    public static String isDefaul = BASE_URL
            + "/AddressCenterSvr.svc/UpdateDefaultAddress";
    public static String delCollect = BASE_URL
            + "/MemberCenter.svc/DelFavorite";
    public static String AddOrder3 = BASE_URL
            + "/OrderCenter.svc/CreateOrder3";
    public static String AddOrder4 = BASE_URL
            + "/OrderCenter.svc/CreateOrder4";
    public static String OrderCancel = BASE_URL
            + "/OrderCenterSvr.svc/CloseOrder2";
    public static String OrderConfirm = BASE_URL
            + "/MemberCenterSvr.svc/SureOrder";
    public static String GetDefaultAddress = BASE_URL
            + "/MemberCenter.svc/GetDefaultAddress";
    public static String GetCarriage = BASE_URL
            + "/ComCenter.svc/GetCarriageList";
    public static String getcardactiation = BASE_URL
            + "/MemberCenter.svc/SendMoblieCodeForCardActivate";
    public static String creatcard = BASE_URL
            + "/MemberCenter.svc/CreateCard";
    public static String selectCard = BASE_URL
            + "/MemberCenter.svc/SelectCard";
    public static String forget = BASE_URL
            + "/MemberCenter.svc/FindPassWord";
    /**
     * wxPay, wxOrder, wxCzPay and wxRecharge reach four different MemberCenterSvr.svc operations;
     * the path, not the prefix, tells them apart.
     */
    public static String wxPay = BASE_URL
            + "/MemberCenterSvr.svc/WxPayInsertOrder";
    public static String MemberSignIn = BASE_URL
            + "/MemberCenter.svc/MemberSignIn";
    public static String BindMemberLevelInfo = BASE_URL
            + "/MemberCenter.svc/BindMemberLevelInfo";
    public static String GetIsExistMember = BASE_URL
            + "/MemberCenter.svc/GetIsExistMember";
    public static String wxOrder = BASE_URL
            + "/MemberCenterSvr.svc/InsertOrder";
    public static String wxCzPay = BASE_URL
            + "/MemberCenterSvr.svc/WxInsertOrder";
    public static String Transfer = BASE_URL
            + "/MemberCenterSvr.svc/Transfer";
    public static String HasPassword = BASE_URL
            + "/MemberCenterSvr.svc/IsSetPayPassword";
    public static String JuagePayPassword = BASE_URL
            + "/MemberCenterSvr.svc/JuagePayPassword";
    public static String wxRecharge = BASE_URL
            + "/MemberCenterSvr.svc/wxRecharge";
    public static String CreateMessageBoard = BASE_URL
            + "/MemberCenterSvr.svc/addFeedback";
    public static String SalerOrderOrderList = BASE_URL
            + "/OrderCenter.svc/SalerOrderOrderList";
    public static String AddSalerOrder = BASE_URL
            + "/OrderCenter.svc/xOrder";
    public static String xUseToken = BASE_URL
            + "/OrderCenter.svc/xUseToken";
    public static String GetShop = BASE_URL
            + "/ShopCenter.svc/GetShop";
    public static String ShopTradeBarCode = BASE_URL
            + "/OrderCenter.svc/ShopTradeBarCode";
    public static String ORcodePay = BASE_URL
            + "/OrderCenter.svc/xOrder2";
    public static String GetShopPic = BASE_URL
            + "/ShopCenter.svc/GetShopPic";
    /**
     * Same text as ASK_BANNER_TOP.
     */
    public static String GetBanner = BASE_URL
            + "/MemberCenterSvr.svc/reqBannerPic";
    /**
     * Holds the purse flow address under PurseCenterSvr.svc.
     */
    public static String GetBusiness = BASE_URL
            + "/PurseCenterSvr.svc/GetPurseFlow";
    /**
     * Same text as GetOrderMeesage.
     */
    public static String GetDUserinfo = BASE_URL
            + "/MemberCenterSvr.svc/GetOrderMemberMessage";
    public static String InstantQues = BASE_URL
            + "/MemberCenterSvr.svc/InstantQues";
    public static String GetSendMsm = BASE_URL
            + "/MemberCenterSvr.svc/SendMoblieCodeForMember";
    public static String GetChanePSWD = BASE_URL
            + "/MemberCenterSvr.svc/ChangePassword";
    public static String GetChanePayPSWD = BASE_URL
            + "/MemberCenterSvr.svc/IsSetorUdapterPayPassword";
    /**
     * GetService and GetMinService below hold identical text.
     */
    public static String GetService = BASE_URL
            + "/MineCenterSvr.svc/getMineService";
    public static String GetPurseBalance = BASE_URL
            + "/PurseCenterSvr.svc/GetPurseBalance";
    public static String registerRongYun = BASE_URL
            + "/MemberCenterSvr.svc/registerRongYun";
    public static String GetBankCard = BASE_URL
            + "/PurseCenterSvr.svc/GetBankCard";
    public static String BindPurseBankCard = BASE_URL
            + "/PurseCenterSvr.svc/BindPurseBankCard";
    public static String Withdraw = BASE_URL
            + "/MemberCenterSvr.svc/Withdraw";
    public static String getOrderDelivery = BASE_URL
            + "/OrderCenterSvr.svc/GetOrderDelivery";
    public static String GetConsignee = BASE_URL
            + "/OrderCenterSvr.svc/GetConsignee";
    public static String GeteEployeeMeesage = BASE_URL
            + "/MemberCenterSvr.svc/GeteEployeeMeesage";
    /**
     * Reaches Recharge, an operation distinct from the wxRecharge one above.
     */
    public static String Recharge = BASE_URL
            + "/MemberCenterSvr.svc/Recharge";
    public static String GetMinService = BASE_URL
            + "/MineCenterSvr.svc/getMineService";

    /**
     * The server setting: while the system property kangbei.server (a host and port, e.g.
     * 127.0.0.1:8082) is set, every server address that the code names (203.0.113.10 and
     * 203.0.113.1, any port) goes to it, over the scheme written; unset, the addresses stay as written.
     */
    public static String server(String url) {
        // Read on each call, but the class calls server() only while initializing BASE_URL.
        String server = System.getProperty("kangbei.server");
        return server == null || url == null ? url
                : url.replaceFirst("^(https?://)203\\.0\\.113\\.10?:\\d+", "$1" + server);
    }
}
