/*
 * Models a member information response: a string status and message wrapping one DataBean. The
 * DataBean holds the member's account, purse, level and doctor-related fields. The outer and
 * nested accessors only store and return values, so the bean applies no rules of its own, and the
 * meaning of status, flags or costs is left to the code that reads it. An absent data object stays
 * null, so callers must check getData before reading any member field.
 */
package com.calnevan.kangbei.model;

public class GetInfoResponseBean {

    private String status;
    /**
     * This stays null until set; the bean never supplies an empty DataBean in its place.
     */
    private DataBean data;
    private String msg;

    /**
     * Nothing here compares status against any value, so deciding success or failure is left to
     * the reader of this bean.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored object itself, so calling setters on the result changes this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Primitive fields read 0 or false and reference fields read null until set, so a PurseBalance
     * of 0 can't be told apart from one never assigned.
     */
    public static class DataBean {

        private String MemberCode;
        /**
         * Like most fields below, this is typed Object and accepts any value. Callers must check
         * the runtime type before casting, or the cast throws ClassCastException.
         */
        private Object LoginPassword;
        private String NickName;
        /**
         * This balance holds whole numbers only, so any fraction must be dropped or rounded before
         * storing it; Discount, by contrast, is a double.
         */
        private int PurseBalance;
        private String MemberStatus;
        private String MemberLeveName;
        private double Discount;
        private Object MemberClassCode;
        /**
         * Read through isIsDoctor, the name the is-prefix getter pattern gives a primitive boolean
         * field called IsDoctor.
         */
        private boolean IsDoctor;
        /**
         * The accessors keep the PruseCode spelling, so getPruseCode and setPruseCode are the
         * names to call.
         */
        private String PruseCode;
        private Object LoginType;
        private Object RegisterType;
        private Object RegisterTime;
        /**
         * The accessors likewise keep the ImageURl spelling: getImageURl and setImageURl.
         */
        private String ImageURl;
        private int Point;
        private int GoodsTicket;
        /**
         * This is the only field here starting lower-case; its accessors are getPhone and
         * setPhone.
         */
        private String phone;
        private String ApplyDocState;
        private int InfoID;
        /**
         * DoctorID is Object here but a String in DoctorRespBean, so copying between the two needs
         * a conversion.
         */
        private Object DoctorID;
        private Object GenderCode;
        /**
         * Age reads 0 when unset, the same as a real value of 0.
         */
        private int Age;
        private Object Address;
        private Object Name;
        private Object ServiceCode;
        private Object isOnline;
        /**
         * As a primitive boolean this reads false, not null, when never set, unlike the
         * Object-typed isOnline.
         */
        private boolean isVerified;
        private Object idCard;
        /**
         * The three service prices are ints, matching PhoneServiceCost, VideoServiceCost and
         * TextPicService in DoctorRespBean. ServiceCount, however, is Object here but an int
         * there.
         */
        private int PhoneServiceCost;
        private int VideoServiceCost;
        private int TextPicService;
        private Object ServiceCount;
        private Object Hospital;
        private Object DoctorLevel;
        private Object Advantage;
        private Object Achievements;
        private Object DiplomaCode;
        private Object DepartmentCode;
        private Object DepartmentName;
        private Object Headpic;
        private Object Remark;
        /**
         * The three switch fields are Object here but boolean in DoctorRespBean, where
         * text-picture defaults to on. These getters return null until set, and that null must be
         * mapped to a boolean before copying across.
         */
        private Object TextPicSwitch;
        private Object PhoneSwitch;
        private Object VideoSwitch;
        private Object Token;
        /**
         * These two level codes are plain strings alongside MemberLeveName; no accessor relates
         * the three level values, so each is set separately.
         */
        private String EmployeeLevelCode;
        private String ShopLevelCode;

        public String getMemberCode() {
            return MemberCode;
        }

        public String getEmployeeLevelCode() {
            return EmployeeLevelCode;
        }

        public void setEmployeeLevelCode(String employeeLevelCode) {
            this.EmployeeLevelCode = employeeLevelCode;
        }

        public void setShopLevelCode(String shopLevelCode) {
            this.ShopLevelCode = shopLevelCode;
        }

        public String getShopLevelCode() {
            return ShopLevelCode;
        }

        public void setMemberCode(String MemberCode) {
            this.MemberCode = MemberCode;
        }

        public Object getLoginPassword() {
            return LoginPassword;
        }

        public void setLoginPassword(Object LoginPassword) {
            this.LoginPassword = LoginPassword;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getPurseBalance() {
            return PurseBalance;
        }

        public void setPurseBalance(int PurseBalance) {
            this.PurseBalance = PurseBalance;
        }

        public String getMemberStatus() {
            return MemberStatus;
        }

        public void setMemberStatus(String MemberStatus) {
            this.MemberStatus = MemberStatus;
        }

        public String getMemberLeveName() {
            return MemberLeveName;
        }

        public void setMemberLeveName(String MemberLeveName) {
            this.MemberLeveName = MemberLeveName;
        }

        /**
         * Returned exactly as stored, with no rounding, so any value set comes back with ordinary
         * double precision.
         */
        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double Discount) {
            this.Discount = Discount;
        }

        public Object getMemberClassCode() {
            return MemberClassCode;
        }

        public void setMemberClassCode(Object MemberClassCode) {
            this.MemberClassCode = MemberClassCode;
        }

        public boolean isIsDoctor() {
            return IsDoctor;
        }

        public void setIsDoctor(boolean IsDoctor) {
            this.IsDoctor = IsDoctor;
        }

        public String getPruseCode() {
            return PruseCode;
        }

        public void setPruseCode(String PruseCode) {
            this.PruseCode = PruseCode;
        }

        public Object getLoginType() {
            return LoginType;
        }

        public void setLoginType(Object LoginType) {
            this.LoginType = LoginType;
        }

        public Object getRegisterType() {
            return RegisterType;
        }

        public void setRegisterType(Object RegisterType) {
            this.RegisterType = RegisterType;
        }

        public Object getRegisterTime() {
            return RegisterTime;
        }

        public void setRegisterTime(Object RegisterTime) {
            this.RegisterTime = RegisterTime;
        }

        public String getImageURl() {
            return ImageURl;
        }

        public void setImageURl(String ImageURl) {
            this.ImageURl = ImageURl;
        }

        public int getPoint() {
            return Point;
        }

        public void setPoint(int Point) {
            this.Point = Point;
        }

        public int getGoodsTicket() {
            return GoodsTicket;
        }

        public void setGoodsTicket(int GoodsTicket) {
            this.GoodsTicket = GoodsTicket;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getApplyDocState() {
            return ApplyDocState;
        }

        public void setApplyDocState(String ApplyDocState) {
            this.ApplyDocState = ApplyDocState;
        }

        public int getInfoID() {
            return InfoID;
        }

        public void setInfoID(int InfoID) {
            this.InfoID = InfoID;
        }

        public Object getDoctorID() {
            return DoctorID;
        }

        public void setDoctorID(Object DoctorID) {
            this.DoctorID = DoctorID;
        }

        public Object getGenderCode() {
            return GenderCode;
        }

        public void setGenderCode(Object GenderCode) {
            this.GenderCode = GenderCode;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int Age) {
            this.Age = Age;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public Object getServiceCode() {
            return ServiceCode;
        }

        public void setServiceCode(Object ServiceCode) {
            this.ServiceCode = ServiceCode;
        }

        /**
         * Returns Object, not boolean, though the name reads like a flag; compare isIsVerified,
         * which returns a primitive.
         */
        public Object getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(Object isOnline) {
            this.isOnline = isOnline;
        }

        public boolean isIsVerified() {
            return isVerified;
        }

        public void setIsVerified(boolean isVerified) {
            this.isVerified = isVerified;
        }

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public int getPhoneServiceCost() {
            return PhoneServiceCost;
        }

        public void setPhoneServiceCost(int PhoneServiceCost) {
            this.PhoneServiceCost = PhoneServiceCost;
        }

        public int getVideoServiceCost() {
            return VideoServiceCost;
        }

        public void setVideoServiceCost(int VideoServiceCost) {
            this.VideoServiceCost = VideoServiceCost;
        }

        public int getTextPicService() {
            return TextPicService;
        }

        public void setTextPicService(int TextPicService) {
            this.TextPicService = TextPicService;
        }

        public Object getServiceCount() {
            return ServiceCount;
        }

        public void setServiceCount(Object ServiceCount) {
            this.ServiceCount = ServiceCount;
        }

        public Object getHospital() {
            return Hospital;
        }

        public void setHospital(Object Hospital) {
            this.Hospital = Hospital;
        }

        public Object getDoctorLevel() {
            return DoctorLevel;
        }

        public void setDoctorLevel(Object DoctorLevel) {
            this.DoctorLevel = DoctorLevel;
        }

        public Object getAdvantage() {
            return Advantage;
        }

        public void setAdvantage(Object Advantage) {
            this.Advantage = Advantage;
        }

        public Object getAchievements() {
            return Achievements;
        }

        public void setAchievements(Object Achievements) {
            this.Achievements = Achievements;
        }

        public Object getDiplomaCode() {
            return DiplomaCode;
        }

        public void setDiplomaCode(Object DiplomaCode) {
            this.DiplomaCode = DiplomaCode;
        }

        public Object getDepartmentCode() {
            return DepartmentCode;
        }

        public void setDepartmentCode(Object DepartmentCode) {
            this.DepartmentCode = DepartmentCode;
        }

        public Object getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(Object DepartmentName) {
            this.DepartmentName = DepartmentName;
        }

        public Object getHeadpic() {
            return Headpic;
        }

        public void setHeadpic(Object Headpic) {
            this.Headpic = Headpic;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public Object getTextPicSwitch() {
            return TextPicSwitch;
        }

        public void setTextPicSwitch(Object TextPicSwitch) {
            this.TextPicSwitch = TextPicSwitch;
        }

        public Object getPhoneSwitch() {
            return PhoneSwitch;
        }

        public void setPhoneSwitch(Object PhoneSwitch) {
            this.PhoneSwitch = PhoneSwitch;
        }

        public Object getVideoSwitch() {
            return VideoSwitch;
        }

        public void setVideoSwitch(Object VideoSwitch) {
            this.VideoSwitch = VideoSwitch;
        }

        /**
         * Token is Object in this nested bean, while the request beans in this package keep Token
         * as a String.
         */
        public Object getToken() {
            return Token;
        }

        public void setToken(Object Token) {
            this.Token = Token;
        }
    }
}
