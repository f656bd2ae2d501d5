/*
 * A plain holder for one circular's id, date, document description and document path, each a
 * String set and read through its own accessor without checks.
 */
package com.tormetro.Common;

public class CircularGetSet
{
  /**
   * All four fields stay null until their setters are called.
   */
  private String _circularId;
  private String _date;
  private String _documentDescp;
  private String _documentPath;

public String get_circularId()
{
    return _circularId;
}

public void set_circularId(String _circularId)
{
    this._circularId = _circularId;
}

public String get_date()
{
    return _date;
}

public void set_date(String _date)
{
    this._date = _date;
}

public String get_documentDescp()
{
    return _documentDescp;
}

public void set_documentDescp(String _documentDescp)
{
    this._documentDescp = _documentDescp;
}

public String get_documentPath()
{
    return _documentPath;
}

public void set_documentPath(String _documentPath)
{
    this._documentPath = _documentPath;
}
}
