/*
 * Holds the HTML fragments the debug formatters build their page from; as interface fields they
 * are implicitly public, static and final. START_HTML opens the document, head and body and
 * carries the stylesheet for definition lists, tables, lists and cells. END_HTML closes body and
 * document, so the two must enclose everything else.
 */
package pearson.debug;

public interface HtmlTags {

  /**
   * The stylesheet removes list bullets with list-style-type none and collapses table borders into
   * single lines.
   */
  String START_HTML = "<html>  <head><title>Debug Information</title>    <style type=\"text/css\">      body {font-family: Tahoma; font-size:10pt;}       dt {padding:5px;      text-decoration:underline; font-weight:bold; font-size:12pt;}       dd {margin: 2; padding: 2;}       table {border-width: 1px; border-style: solid; border-color: black;              width: 100%; empty-cells: show; border-collapse: collapse}       th {border-width: 1px; border-style: solid; border-color:      rgb(50%, 50%, 50%); background-color: rgb(90%, 90%, 90%)}       td {border-width: 1px; border-style: solid;           border-color: rgb(50%, 50%, 50%); padding: 2px}       li {list-style-type: none}       ul {padding: 2; margin: 2}       ol {padding: 2; margin: 2}    </style>  </head>  <body>";
  String END_HTML = "  </body></html>";
  String OPEN_DL = "<dl>";
  String CLOSE_DL = "</dl>";
  String OPEN_DT = "<dt>";
  String CLOSE_DT = "</dt>";
  String OPEN_DD = "<dd>";
  String CLOSE_DD = "</dd>";
  String OPEN_OL = "<ol>";
  String CLOSE_OL = "</ol>";
  String OPEN_UL = "<ul>";
  String CLOSE_UL = "</ul>";
  String OPEN_LI = "<li>";
  String CLOSE_LI = "</li>";
  String OPEN_TABLE = "<table>";
  String CLOSE_TABLE = "</table>";
  String OPEN_TR = "<tr>";
  String CLOSE_TR = "</tr>";
  String OPEN_TH = "<th>";
  String CLOSE_TH = "</th>";
  String OPEN_TD_CENTER = "<td align=\"center\">";
  String OPEN_TD = "<td>";
  String CLOSE_TD = "</td>";
  String OPEN_PRE = "<pre>";
  String CLOSE_PRE = "</pre>";
}
