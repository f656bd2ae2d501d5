/*
 * Holds one client's buy-and-sell record for a scrip as text fields: buy and sell dates,
 * quantities, rates and amounts, several profit-and-loss fields, charges, outstanding buy and sell
 * figures, a day count and an error flag. Each field is read and written through its own getter
 * and setter with no calculation. Figures such as the sale amount or profit are whatever the
 * filling code computed and stored. Callers create the object empty, set the values they have and
 * read them back; unset fields return null.
 */
package com.tormetro.CustomAdapter;

public class ShortLongGetSet {
	
	/**
	 * These five outstanding-trade and charge fields use get_ and set_ accessors, while most
	 * fields further down use get and set with no underscore. _charges here and _ncharges below
	 * are separate fields holding separate values.
	 */
	private String _charges, _OsBuyQty, _OsBuyAmt, _OsSalesQty, _OsSalesAmt;
	
	public String get_charges() {
		return _charges;
	}
	
	public void set_charges(String value) {
		_charges = value;
	}
	
	public String get_OsBuyQty() {
		return _OsBuyQty;
	}
	
	public void set_OsBuyQty(String value) {
		_OsBuyQty = value;
	}
	
	public String get_OsBuyAmt() {
		return _OsBuyAmt;
	}
	
	public void set_OsBuyAmt(String value) {
		_OsBuyAmt = value;
	}
	
	public String get_OsSalesQty() {
		return _OsSalesQty;
	}
	
	public void set_OsSalesQty(String value) {
		_OsSalesQty = value;
	}
	
	public String get_OsSalesAmt() {
		return _OsSalesAmt;
	}
	
	public void set_OsSalesAmt(String value) {
		_OsSalesAmt = value;
	}


	    /**
	     * These fields are declared after the first group of accessors. Where a field is declared
	     * in a Java class has no effect on behaviour.
	     */
	    private String _clientcode;
	    private String _scripcode;
	    private String _scripname;
	    /**
	     * buyDate and _buydate are two independent fields. setbuyDate writes buyDate, setbuydate
	     * writes _buydate, and each getter reads only its own field. A date set through one pair
	     * is therefore invisible through the other.
	     */
	    private  String buyDate;
	    private String 	_buydate;
	    private String 		_buyqty;
	    private  String _buynetRate;
	    private String _boughtamnt;
	    private  String _sellDate;
	    private String _sellQty;
	    private String 	_sellRate;
	    private String _saleAmt;
	    private  String _profitLoss;
	    private String _stockQty;
	    private String _cuttOffRate;
	    private  String _longTerm;
	    private String 	_shortTerm;
	    private String _longtermTaxation;
	    private String 	_ncharges;
	    private String _nerrorFlag;
	    private String _shortproLoss;
	    private String _longproLoss;
	    private String _cutoffLongProLoss;
	    private String _specproLoss;
	    private String _noOfDays;
	    private String nQuantity;
	    
	    public  String  getclientcode()
	    {
	        return _clientcode;
	    }

	    public void setclientcode( String value)
	    {
	        _clientcode = value;
	    }

	    public  String getscripcode()
	    {
	        return _scripcode;
	    }

	    public void setscripcode( String value)
	    {
	        _scripcode = value;
	    }

	    
	    public  String getscripname()
	    {
	        return _scripname;
	    }
	     
	    public void setscripname( String value)
	    {
	        _scripname = value;
	    }
	    
	    
	    public  String getbuydate()
	    {
	        return _buydate;
	    }
	     
	    public void setbuydate( String value)
	    {
	        _buydate = value;
	    }
	    


	    public  String getbuyqty()
	    {
	        return _buyqty;
	    }
	     
	    public void setbuyqty( String value)
	    {
	        _buyqty = value;
	    }
	    
	    
	    /**
	     * This field's getter and setter differ in name: get_buynetRate reads it, but
	     * setbuynetRate writes it. Code that pairs accessors by one shared name will not match
	     * them.
	     */
	    public  String get_buynetRate()
	    {
	        return _buynetRate;
	    }
	     
	    public void setbuynetRate( String value)
	    {
	        _buynetRate = value;
	    }
	    
	    
	    /**
	     * The getter is spelled getboughtamnte while the setter is setboughtamnt, and both refer
	     * to _boughtamnt.
	     */
	    public  String getboughtamnte()
	    {
	        return _boughtamnt;
	    }
	     
	    public void setboughtamnt( String value)
	    {
	        _boughtamnt = value;
	    }
	    
	    
	    public  String getsellDate()
	    {
	        return _sellDate;
	    }
	     
	    public void setsellDate( String value)
	    {
	        _sellDate = value;
	    }
	    
	    
	    public  String getsellQty()
	    {
	        return _sellQty;
	    }
	     
	    public void setsellQty( String value)
	    {
	        _sellQty = value;
	    }
	    
	    
	    public  String getsellRate()
	    {
	        return _sellRate;
	    }
	     
	    public void setsellRate( String value)
	    {
	        _sellRate = value;
	    }
	    
	    /**
	     * _saleAmt is not computed from _sellQty and _sellRate. For example, setting quantity 10
	     * and rate 5.00 leaves getsaleAmt returning null until setsaleAmt is called.
	     */
	    public  String getsaleAmt()
	    {
	        return _saleAmt;
	    }
	     
	    public void setsaleAmt( String value)
	    {
	        _saleAmt = value;
	    }
	    
	    
	    /**
	     * Here the naming pattern flips: getprofitLoss is paired with set_profitLoss.
	     */
	    public  String getprofitLoss() 
	    {
	        return _profitLoss;
	    }
	     
	    public void set_profitLoss( String value)
	    {
	        _profitLoss = value;
	    }
	    
	    public  String getstockQty()
	    {
	        return _stockQty;
	    }
	     
	    public void setstockQty( String value)
	    {
	        _stockQty = value;
	    }
	    
	    
	    public  String getcuttOffRate()
	    {
	        return _cuttOffRate;
	    }
	     
	    public void setcuttOffRate( String value)
	    {
	        _cuttOffRate = value;
	    }
	    
	    
	    public  String getlongTerm()
	    {
	        return _longTerm;
	    }
	     
	    public void setlongTerm( String value)
	    {
	        _longTerm = value;
	    }
	    
	    
	    public  String getshortTerm()
	    {
	        return _shortTerm;
	    }
	     
	    public void setshortTerm( String value)
	    {
	        _shortTerm = value;
	    }
	    
	    
	    public  String getlongtermTaxation()
	    {
	        return _longtermTaxation;
	    }
	     
	    public void setlongtermTaxation( String value)
	    {
	        _longtermTaxation = value;
	    }
	    
	    
	    public  String getncharges()
	    {
	        return _ncharges;
	    }
	     
	    public void setncharges( String value)
	    {
	        _ncharges = value;
	    }
	    
	    
	    /**
	     * _nerrorFlag is stored as text like every other field. Nothing here interprets it, and
	     * setting it does not stop any other field from being read.
	     */
	    public  String getnerrorFlag()
	    {
	        return _nerrorFlag;
	    }
	     
	    public void setnerrorFlag( String value)
	    {
	        _nerrorFlag = value;
	    }
	    
	    
	    /**
	     * The four profit-and-loss fields starting here are independent of _profitLoss above and
	     * of each other. No total is kept in step with them.
	     */
	    public  String getshortproLoss() 
	    {
	        return _shortproLoss;
	    }
	     
	    public void setshortproLoss( String value)
	    {
	        _shortproLoss = value;
	    }
	    
	    
	    public  String getlongproLoss()
	    {
	        return _longproLoss;
	    }
	     
	    public void setlongproLoss( String value)
	    {
	        _longproLoss = value;
	    }
	    
	    
	    public  String getcutoffLongProLoss()
	    {
	        return _cutoffLongProLoss;
	    }
	     
	    public void setcutoffLongProLoss( String value)
	    {
	        _cutoffLongProLoss = value;
	    }
	    
	    
	    public  String getspecproLoss() 
	    {
	        return _specproLoss;
	    }
	     
	    public void setspecproLoss( String value)
	    {
	        _specproLoss = value;
	    }
	    
	    
	    public  String getnoOfDays()
	    {
	        return _noOfDays;
	    }
	     
	    public void setnoOfDays( String value)
	    {
	        _noOfDays = value;
	    }
	    
		/**
		 * nQuantity has no underscore, so the setter's parameter has the same name as the field
		 * and assigns through this. It is separate from _buyqty, _sellQty and _stockQty.
		 */
		public String getnQuantity()
	    {
	        return nQuantity;
	    }
	        
	    public void setnQuantity(String nQuantity)
	    {
	    	this.nQuantity = nQuantity;
	    }

		/**
		 * These are the accessors for the plain buyDate field. Their names differ from getbuydate
		 * and setbuydate above only in the case of one letter.
		 */
		public String getbuyDate() {
			return buyDate;
		}

		public void setbuyDate(String buyDate) {
			this.buyDate = buyDate;
		}

}
