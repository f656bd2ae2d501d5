/*
 * Bundles one client's position in one scrip as text. It holds identifying values (scrip code and
 * name, ISIN code, client code and name, settlement, exchange, book type) followed by quantity
 * fields, several of them paired with an allocated quantity. Each field has a plain getter and
 * setter that read or overwrite it. No quantity is calculated, compared or parsed, so the caller
 * both fills the object and interprets the numbers.
 */
package com.tormetro.CustomAdapter;

/**
 * No constructor is declared, so every field is null until set. Callers summing quantities must
 * expect null as well as numeric text.
 */
public class ShortGetSet {
	
	 private String _scripcode;
	    private String _scripname;
	    private String _finShort;
	    private String _clientcode;
	    private String _clientname;
	    private String _settlement;
	    private String _exch;
	    private String _booktype;
	    /**
	     * _salesQty and _shortQty are stored separately. _shortQty is not derived from _salesQty
	     * or from any holding quantity, so it changes only when set_shortQty is called.
	     */
	    private String _salesQty;
	    private String _shortQty; 
	    private String _isinCode;
	   /**
	    * From here, quantities come in pairs: a quantity and its Alloc counterpart (ben, poa,
	    * payout, margin, nbfcPoa, pledgepoa). Each pair is two unrelated fields, and setting one
	    * side leaves the other unchanged. Any relation between the two values must be kept by the
	    * caller.
	    */
	   private String _benQty; 
	   private String _benAllocQty; 
	   /**
	    * _pledgeQty and _unpledgeQty are distinct values, and neither is computed from the other.
	    */
	   private String _pledgeQty; 
	 private String _unpledgeQty; 
	 private String _poaQty; 
	 
	 private String _payoutQty; 
	 private String _poaAllocQty;
	 
	 private String _payoutAllocQty;
	 private String _marginQty; 
	 private String _marginAllocQty;
	 
	 private String _nbfcPoaQty; 
	 private String _nbfcPoaAllocQty;
	 
	 private String _pledgepoaQty; 
	 private String _pledgepoaAllocQty;

	    /**
	     * Accessor names keep the field's underscore and lower-case spelling, as in get_scripcode
	     * and set_isinCode, rather than the getScripcode form. Code that locates them by name must
	     * match this spelling.
	     */
	    public  String get_scripcode()
	    {
	        return _scripcode;
	    }
	     
	    public void set_scripcode( String value)
	    {
	        _scripcode = value;
	    }
	
	

	    public  String get_scripname()
	    {
	        return _scripname;
	    }
	     
	    public void set_scripname( String value)
	    {
	        _scripname = value;
	    }







	    public  String get_finShort()
	    {
	        return _finShort;
	    }
	     
	    public void set_finShort( String value)
	    {
	        _finShort = value;
	    }




	    public  String get_clientcode()
	    {
	        return _clientcode;
	    }
	     
	    public void set_clientcode( String value)
	    {
	        _clientcode = value;
	    }


	

	    public  String get_clientname()
	    {
	        return _clientname;
	    }
	     
	    public void set_clientname( String value)
	    {
	        _clientname = value;
	    }
	



	    public  String get_settlement()
	    {
	        return _settlement;
	    }
	     
	    public void set_settlement( String value)
	    {
	        _settlement = value;
	    }




	    public  String get_exch()
	    {
	        return _exch;
	    }
	     
	    public void set_exch( String value)
	    {
	        _exch = value;
	    }
	
	 

	    public  String get_booktype()
	    {
	        return _booktype;
	    }
	     
	    public void set_booktype( String value)
	    {
	        _booktype = value;
	    }
	

	    public  String get_salesQty()
	    {
	        return _salesQty;
	    }
	     
	    public void set_salesQty( String value)
	    {
	        _salesQty = value;
	    }
	   

	    public  String get_shortQty()
	    {
	        return _shortQty;
	    }
	     
	    public void set_shortQty( String value)
	    {
	        _shortQty = value;
	    }
	
	
	    /**
	     * The ISIN code is stored as given, with no length or format check.
	     */
	    public  String get_isinCode()
	    {
	        return _isinCode;
	    }
	     
	    public void set_isinCode( String value)
	    {
	        _isinCode = value;
	    }
	
	
	    public  String get_benQty()
	    {
	        return _benQty;
	    }
	     
	    public void set_benQty( String value)
	    {
	        _benQty = value;
	    }
	     
	    

	    public  String get_benAllocQty()
	    {
	        return _benAllocQty;
	    }
	     
	    public void set_benAllocQty( String value)
	    {
	        _benAllocQty = value;
	    }
	     
	    

	    public  String get_pledgeQty()
	    {
	        return _pledgeQty;
	    }
	     
	    public void set_pledgeQty( String value)
	    {
	        _pledgeQty = value;
	    }
	     
	   

	    public  String get_unpledgeQty()
	    {
	        return _unpledgeQty;
	    }
	     
	    public void set_unpledgeQty( String value)
	    {
	        _unpledgeQty = value;
	    }


	    public  String get_poaQty()
	    {
	        return _poaQty;
	    }
	     
	    public void set_poaQty( String value)
	    {
	        _poaQty = value;
	    }


	    /**
	     * _payoutQty is declared between the two poa fields, but declaration order has no effect
	     * here. get_poaAllocQty reads only _poaAllocQty.
	     */
	    public  String get_poaAllocQty()
	    {
	        return _poaAllocQty;
	    }
	     
	    public void set_poaAllocQty( String value)
	    {
	        _poaAllocQty = value;
	    }


	    public  String get_payoutQty()
	    {
	        return _payoutQty;
	    }
	     
	    public void set_payoutQty( String value)
	    {
	        _payoutQty = value;
	    }

	 

	    public  String get_payoutAllocQty()
	    {
	        return _payoutAllocQty;
	    }
	     
	    public void set_payoutAllocQty( String value)
	    {
	        _payoutAllocQty = value;
	    }

	 
	  

	    public  String get_marginQty()
	    {
	        return _marginQty;
	    }
	     
	    public void set_marginQty( String value)
	    {
	        _marginQty = value;
	    }
	 


	    public  String get_marginAllocQty()
	    {
	        return _marginAllocQty;
	    }
	     
	    public void set_marginAllocQty( String value)
	    {
	        _marginAllocQty = value;
	    }
	 
	    

	    public  String get_nbfcPoaQty()
	    {
	        return _nbfcPoaQty;
	    }

	    public void set_nbfcPoaQty( String value)
	    {
	        _nbfcPoaQty = value;
	    }
	 

	    public  String get_nbfcPoaAllocQty()
	    {
	        return _nbfcPoaAllocQty;
	    }
	     
	    public void set_nbfcPoaAllocQty( String value)
	    {
	        _nbfcPoaAllocQty = value;
	    }
	 
	

	    public  String get_pledgepoaQty()
	    {
	        return _pledgepoaQty;
	    }
	     
	    public void set_pledgepoaQty( String value)
	    {
	        _pledgepoaQty = value;
	    }


	    /**
	     * This is the final pair. Like the others, its setter replaces the stored reference, so
	     * passing null clears the value.
	     */
	    public  String get_pledgepoaAllocQty()
	    {
	        return _pledgepoaAllocQty;
	    }
	     
	    public void set_pledgepoaAllocQty( String value)
	    {
	        _pledgepoaAllocQty = value;
	    }

}
