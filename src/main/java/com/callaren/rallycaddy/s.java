/*
 * Static helper module of text utilities, plus a few dialogs and a file check. Most string helpers
 * work on plain Java strings and build on each other: trimming, replacing and parsing are made
 * from leftText, rightText, textLength and indexOfText. Positions differ between helpers: midText
 * counts from 1, while findPosition and indexOfText count from 0 and return -1 when the text is
 * absent.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class s
{
    private static s mostCurrent = new s();
    public Common __c = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public settingscamera _settingscamera = null;
    public settings _settings = null;
    public camera2 _camera2 = null;
    public rallysetup _rallysetup = null;
    public bigview _bigview = null;
    public navtool _navtool = null;
    /**
     * Any call throws RuntimeException, so the module's helpers are reached only through its
     * static methods.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }
    public static String _globals(anywheresoftware.b4a.BA _ba) throws Exception{
        return "";
    }
    public static String _process_globals() throws Exception{
        return "";
    }

    public static String chooseByBoolean(anywheresoftware.b4a.BA _ba,String _condition,String _yes,String _no) throws Exception{
        // Only a condition string equal to BA's text form of true picks the yes value; anything
        // else, including other spellings, picks the no value.
        if (_condition.equals(BA.ObjectToString(true))) {
            return _yes;
        }
        else {
            return _no;
        }
    }

    public static String showAsciiTable(anywheresoftware.b4a.BA _ba) throws Exception{
        int _i = 0;
        String _s = "";
        _s = "";
        {
            final int step2 = 1;
            final int limit2 = (int) (255);
            // The step is the constant 1, so only the ascending test matters and the loop covers
            // codes 1 to 255.
            for (_i = (int) (1); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
                _s = _s + BA.NumberToString(_i)+ ": " +BA.ObjectToString(Common.Chr(_i))+ Common.CRLF;
            }
        }
;
        // The whole table goes into a single message box with one "code: character" line per code.
        Common.Msgbox(_s,"Ascii Codes",_ba);
        return "";
    }

    public static String showMessage(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        Common.Msgbox(_text,"",_ba);
        return "";
    }

    public static String randomText(anywheresoftware.b4a.BA _ba,int _exactlength,int _casetype) throws Exception{
        String _startingvalue = "";
        String _result = "";
        int _i = 0;
        String _nextcharacter = "";
        int _maxvalue = 0;
        _startingvalue = BA.NumberToString(97);
        _maxvalue = (int) (122);
        // Case type 0 draws from 65–122 (both cases), 1 draws from 65–90 (upper case only), and
        // any other value keeps the default 97–122 (lower case only).
        if (_casetype==0) {
            _startingvalue = BA.NumberToString(65);
            _maxvalue = (int) (122);
        }
        else if (_casetype==1) {
            _startingvalue = BA.NumberToString(65);
            _maxvalue = (int) (90);
        }
        _result = "";
        {
            final int step4 = 1;
            final int limit4 = _exactlength;
            for (_i = (int) (1); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
                // This while loop alone brings the result to the exact length, so a length of zero
                // or less returns an empty string.
                while (s.textLength(_ba,_result) < _exactlength) {
                    // The upper bound passed is maxvalue + 1, so maxvalue itself can be drawn; a
                    // draw of 91–96 is discarded and simply redrawn.
                    _nextcharacter = BA.NumberToString(Common.Rnd((int) (Double.parseDouble(_startingvalue)),_maxvalue+1));
                    // skip the punctuation between the upper and lower case letters
                    if ((Double.parseDouble(_nextcharacter)>=91 && Double.parseDouble(_nextcharacter)<=96) == false) {
                        _result = _result+BA.ObjectToString(Common.Chr((int) (Double.parseDouble(_nextcharacter))));
                    }
                }
            }
        }
;
        return _result;
    }

    public static String toLowerText(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        return _text.toLowerCase();
    }

    public static String trimBothSides(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        return _text.trim();
    }

    public static String trimLeftSpaces(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        // Only the space character is stripped, one at a time; on an empty string leftText returns
        // "", which ends the loop.
        while (s.leftText(_ba,_text,(long) (1)).equals(" ")) {
            _text = s.rightText(_ba,_text,s.textLength(_ba,_text)-1);
        }
        return _text;
    }

    /**
     * Lengths longer than the text are clamped, so leftText("abc", 5) gives "abc"; a negative
     * length makes substring throw.
     */
    public static String leftText(anywheresoftware.b4a.BA _ba,String _text,long _length) throws Exception{
        if (_length > _text.length()) {
            _length = _text.length();
        }
        return _text.substring((int) (0),(int) (_length));
    }

    public static String midText(anywheresoftware.b4a.BA _ba,String _text,int _startindex,int _length) throws Exception{
        if (s.textLength(_ba,_text)==0) {
            return "";
        }
        // For example, midText("abcdef", 2, 3) takes substring(1, 4) and gives "bcd"; there is no
        // clamping here, so a range past the end throws.
        return _text.substring((int) (_startindex-1),(int) (_startindex+_length-1));
    }

    public static String rightText(anywheresoftware.b4a.BA _ba,String _text,long _length) throws Exception{
        if (_length > _text.length()) {
            _length = _text.length();
        }
        // For example, rightText("abc", 2) takes substring(1) and gives "bc".
        return _text.substring((int) (_text.length()-_length));
    }

    public static long findPosition(anywheresoftware.b4a.BA _ba,String _text,String _subtext) throws Exception{
        return _text.indexOf(_subtext);
    }

    /**
     * The replacement comes before the text it replaces, and only the first occurrence is
     * replaced: replaceText("a-b-c", "+", "-") gives "a+b-c". Text without the old text comes back
     * unchanged.
     */
    public static String replaceText(anywheresoftware.b4a.BA _ba,String _originaltext,String _textfornew,String _textforold) throws Exception{
        if (s.indexOfText(_ba,_originaltext,_textforold) < 0) {
            return _originaltext;
        }
        // An empty old text is found at index 0, so the new text is simply put in front of the
        // whole original.
        return s.leftText(_ba,_originaltext,s.indexOfText(_ba,_originaltext,_textforold))+_textfornew+s.rightText(_ba,_originaltext,s.textLength(_ba,_originaltext)-s.indexOfText(_ba,_originaltext,_textforold)-s.textLength(_ba,_textforold));
    }

    public static List splitText(anywheresoftware.b4a.BA _ba,String _input,String _separator) throws Exception{
        String[] _parts = null;
        List _result = null;
        // The separator is read as a regular expression, so characters such as "." or "|" must be
        // escaped to split on them literally.
        _parts = anywheresoftware.b4a.keywords.Common.Regex.Split(_separator,_input);
        _result = anywheresoftware.b4a.keywords.Common.ArrayToList(_parts);
        return _result;
    }

    public static long textLength(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        return _text.length();
    }

    public static boolean isBlankText(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        // Trimming drops spaces and control characters, so whitespace-only text counts as blank;
        // isEmptyText runs the same test and gives the same result.
        return s.trimBothSides(_ba,_text).length() <1;
    }

    public static boolean isEmptyText(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        return s.trimBothSides(_ba,_text).length() <1;
    }

    public static String trimRightSpaces(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
        // This mirrors trimLeftSpaces from the right-hand end: only spaces are removed, and an
        // empty string ends the loop.
        while (s.rightText(_ba,_text,(long) (1)).equals(" ")) {
            _text = s.leftText(_ba,_text,s.textLength(_ba,_text)-1);
        }
        return _text;
    }

    /**
     * This is the int counterpart of findPosition, and it is the one replaceText calls.
     */
    public static int indexOfText(anywheresoftware.b4a.BA _ba,String _maintext,String _subtext) throws Exception{
        return _maintext.indexOf(_subtext);
    }

    /**
     * Trailing characters are removed one at a time until the rest is a number: "12.5km" becomes
     * "12.5" and returns 12.5, as does "12.5 km lap 3". Text that does not start with a number
     * returns 0.
     */
    public static double parseNumber(anywheresoftware.b4a.BA _ba,String _texttoconvert) throws Exception{
        String _text = "";
        double _number = 0;
        _text = _texttoconvert;
        // strip trailing characters until the text is a number
        while (Common.IsNumber(_text)==false && s.textLength(_ba,_text)>0) {
            _text = s.leftText(_ba,_text,s.textLength(_ba,_text)-1);
        }
        _number = 0;
        if (s.textLength(_ba,_text)>0) {
            _number = Double.parseDouble(_text);
        }
        return _number;
    }

    public static boolean fileExists(anywheresoftware.b4a.BA _ba,String _pathandfilename) throws Exception{
        // The directory argument is empty, so the caller must pass the full path including the
        // file name.
        return Common.File.Exists("",_pathandfilename);
    }
}
