/*
 * Holds app-wide mutable state as public static fields: server addresses, login credentials and
 * connection strings, selected dates and filters, cached service replies and pledge data. Any
 * class can read or overwrite them from any thread with no synchronization, so a value is whatever
 * was last written. The lists are created once at class load and shared; ClientService replaces
 * the contents of clientList rather than the list itself. Most String fields start empty, but
 * some, such as SERVER_URL, NAME_SPACE and ConRak, start null until assigned.
 */
package com.tormetro.Common;

import com.tormetro.CustomAdapter.CDSLClientGetSet;
import com.tormetro.CustomAdapter.ClientGetset;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static String GoogleappChanges="";
    public static String SERVER_URL;
    public static String NAME_SPACE;
    public static String IPURL;
    public static String GoogleappVersion="";
    public static String VersionNO;
    public static String RefundAmt="";
    public static String FILE_DOWNLOAD_URL;
    public static String UpdateDetails;
    public static String ConTodayDate;
    public static String ConStartDt;
    public static String ConEndDt;
    /**
     * ClientService.jsonParsing fills this list on the main thread with clear() and addAll(), so
     * readers keep a valid reference across refreshes.
     */
    public static List<ClientGetset> clientList=new ArrayList<>();
    public static List<CDSLClientGetSet> CDSLclientList=new ArrayList<>();
    public static String ClBranchCode="";
    public static String UIdata="";
    /**
     * LD_ConStr, LD_UID and LD_PWD fill the lcDataString, lcUserName and lcPassword parameters of
     * the getClientList call in ClientService.
     */
    public static String LD_ConStr="";
    public static String Rak_ConStr="";
    public static String LD_UID="";
    public static String LD_PWD="";
    public static String LD_Firms;
    /**
     * ClientService trims ConBranchId before sending it as lcBranchId, while ConLDFinYrs and
     * ConLDFirmNum go out unchanged as lcFinancialYear and lcFirmNumber.
     */
    public static String ConBranchId="";
    public static String ConLDFinYrs="";
    public static String ConLDFirmNum="";
    public static String ConRak;
    public static String call="GDNOS" ;
    public static String Title="TITLE";
    public static String TerminalCode="";
    public static String LastLogin="";
    public static String Code="";
    public static String notification="";
    public static String appName="";
    public static String ContactNo="";
    public static String ContactEmail="";
    public static String appPackage="";
    public static String GlobalStartDate="";
    public static String GlobalEndDate="";
    public static String scripName="";
    /**
     * Unlike the other lists here, menuList starts null, so it must be assigned before any method
     * is called on it.
     */
    public static List <String> menuList;
    public static String Filename="";
    public static String ShortLongMessage="";
    public static String isPlaystore="";
    public static String SectorAllocation="";
    public static String ConPortfolio="";
    public static String ScripAllocation="";
    public static String TradeMenuName="";
    public static String ServiceResp="";
    public static String selExchCode="";
    public static String selClientCode="";
     public static String selScripCode="";
    public static String selBookType="";
    public static String selProductType="";
    public static String Settlement="";
    public static String PathName="";
    public static String NBFCInfo="";
    public static String NBFCDetails="";
    public static boolean showVersionAlert=false;
    public static String lastSelClient="";
    public static boolean tabCheck=true;
    public static String selZoneCode="";
    public static String selRegCode="";
    public static String TotalValue="";
    public static String GrossValue="";

    public static String CompressionCheck="";
    public static String selFirmCode="";
    public static String ServiceResp2="";
    public static String ServiceResp3="";
    public static String ServiceResp4="";

    public static String ServiceResp5="";
    public static String cHoldingDate="";
    public static String cDpId="";
    public static String cFinancialYear="";
    public static String cFirmNumber="";
    public static String cClosingDate="";
    public static String ReportName="";
    /**
     * Only FinnSpner gets the empty-string initializer; Errormsg starts null.
     */
    public static String Errormsg,FinnSpner="";
    public static String NSDLConString="",CDSLConString="";
    public static String DpBranchID="";
    public static String selClientName="";
    public static boolean dateChnaged=false;
    public static String TranStartDt="";
    public static String TranEndDt="";
    public static String RepStartDt="";
    public static String RepEndDt="";
    public static String UniqDeviceId="";
    public static String ModelName="";
    public static String Otp="";
    public static String CompanyName="";
    public static String FirmName="";
    public static String MaskedCheck="";
    public static String ComparsoryUpdt="";
    public static String selVoucher="";
    public static String LongPressData="";
    /**
     * The selected tab position is kept as text, starting at "0", not as an int.
     */
    public static String selTabPosition="0";
    public static boolean selected=false;
    public static String GoogleSignIn="";
    public static String CommonDbDatesYears="";
    public static boolean IsExcelEnabled=false;
    public static String TrailStdate="";
    public static String TrailEndDate="";
    public static String BackupConFinYear="";
    public static String pledgePOA1="";
    public static String pledgePOA2="";
    /**
     * When ClientService runs the "POA Pledge Margin" menu, this value is appended after a tilde
     * to the search filter, even for an empty search.
     */
    public static String poPledgeDPID="";
    public static String poPledgeDPCODE="";
    /**
     * Two shared lists created at class load; the fields are not final, so a reassignment would
     * leave older references pointing at the previous list.
     */
    public static ArrayList<String> poPledgeQuantity=new ArrayList<>();
    public static ArrayList<String> poPledgeQuantTotal=new ArrayList<>();
    public static String OpenIP="";
    /**
     * Boxed Boolean fields such as firstCall, pledgeStatus and longPressed start non-null, but
     * unlike the primitive boolean fields they can be set to null, and unboxing a null throws.
     */
    public static Boolean firstCall=true;
    public static String MenuNames="";
    public static boolean fragmentEnable=false;
    public static Boolean pledgeStatus = false;
    public static String POPledgeTranaactionDate = "";
    public static Boolean longPressed=false;
    public static String clientListFilter="";
    public static String AlertMessage="";
    public static String TipOfDayMsg="";
    public static String NewUIdata="";
    public static String ToolbarName="";
    public static String ClmBankDetails="";
    public static String ClmBrockerageDetails="";
    public static String ClmClientDetail="";
    public static String ClmDpDetails="";
    public static String ClmExtraDetails="";
    public static String ClmFamilyGroup="";
    public static String ClmFatkaDetail="";
    public static String ClmNomineewDetails="";
    public static String ClmSegmentDetails="";
    public static String strClientFilter2="";
    public static String strScripFilter2="";
    public static String selDailyDate="";

}
