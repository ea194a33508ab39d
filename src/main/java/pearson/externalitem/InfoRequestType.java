/*
 * Numeric information request codes, each tied to a constant whose name serves as a command name;
 * codes run from 0 to 34 in declaration order.
 */
package pearson.externalitem;

public enum InfoRequestType {
   vtsTimeRemaining(0),
   vtsFIRSTNAME(1),
   vtsLASTNAME(2),
   vtsMI(3),
   vtsEXAMTITLE(4),
   vtsEXAMSCORE(5),
   vtsEXAMPASSING(6),
   vtsSECTIONINFO(7),
   vtsITEMINFO(8),
   vtsExternalApplicationPath(9),
   vtsResourceString(10),
   vtsRESOURCE(11),
   vtsSUPPORTFILEPATH(12),
   vtsERRORLOGSERVER(13),
   vtsRegistrationID(14),
   vtsAttempt(15),
   vtsCandidateID(16),
   vtsCurrentItemName(17),
   vtsEventDir(18),
   vtsRestarts(19),
   vtsResultsDir(20),
   vtsExamSeries(21),
   vtsExamName(22),
   vtsValidationCode(23),
   vtsVUECandidateID(24),
   vtsButtonText(25),
   vtsSystemDir(26),
   vtsTempDir(27),
   vtsPassedExam(28),
   vtsColorScheme(29),
   vtsFontSize(30),
   vtsArchiveResponse(31),
   vtsUnArchiveResponse(32),
   vtsIsNameAvailable(33),
   vtsSetItemType(34);

   private final int code;

   private InfoRequestType(final int code) {
      this.code = code;
   }
   
   /**
    * Example: 4 resolves to vtsEXAMTITLE and that exact name is returned, so renaming a constant
    * changes the command name produced.
    */
   public static String commandNameFromInt(final int cmd){
       return InfoRequestType.fromIntValue(cmd).name();
   }

   /**
    * Matching goes by the code field, not the ordinal, so reordering constants does not change
    * lookup.
    */
   public static InfoRequestType fromIntValue(final int code) {

      for (InfoRequestType type : InfoRequestType.values()) {
         if (type.code == code) {
            return type;
         }
      }
      // Any code outside 0 to 34 reaches here.
      throw new IllegalArgumentException("InfoRequest for " + code + " not found.");
   }
}
