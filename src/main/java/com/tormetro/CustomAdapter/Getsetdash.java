package com.tormetro.CustomAdapter;

@SuppressWarnings("unused")
public class Getsetdash {
	 private String _name;
	    /**
	     * A boxed Integer, so it is null until set. Unboxing an unset value into an int throws
	     * NullPointerException.
	     */
	    private Integer _img;

	    /**
	     * @return The _name
	     */
	    public String get_name() {
	        return _name;
	    }

	    /**
	     * @param _name The _name
	     */
	    public void set_name(String _name) {
	        this._name = _name;
	    }

	    /**
	     * @return The _img
	     */
	    public Integer get_img() {
	        return _img;
	    }

	    /**
	     * @param _img The _img
	     */
	    public void set_img(Integer _img) {
	        this._img = _img;
	    }

}
