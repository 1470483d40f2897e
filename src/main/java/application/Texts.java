/*
 * Holds the program's messages in English and Swedish as two parallel arrays indexed by message
 * number. t points at the active array, setLang switches it, and get looks up one message. Swedish
 * is active until setLang is called.
 */
package application;

/**
 * te and ts each hold 75 entries, numbered 0 to 74, and must stay aligned: an index has to mean
 * the same message in both, as index 29 is the tiles-left caption in each.
 */
public class Texts {
 /** Language messages. English */
 String [] te = {
	 "Start a new game",			//  0
	 "Click upper left icon to start a new game",
	 "Give up game",
	 "Restart puzzle", 			
	 "Undo move",					//	4
	 "Return to end",
	 "Redo move",
	 "Statistics", 				
	 "Settings",
	 "Help and about", 			// 9
	 "End this nightmare",
	 
 	 "Confirmation",		
 	 "No background images found",
 	 "Hmm - giving up, I assume!",
 	 "Cannot read saved game file!",	//14 
 	 
	 "Closing program",			
	 "Wanna save the game?",
	 "Yes",
 	 "No",
 	 "Cancel",						//19 
 	 
	 "Are you sure?",	
	 "You solved this puzzle perfectly!",
	 "You failed to solve this puzzle!",
	 "Couldn't create a solvable puzzle - try again!",
	 "Ending puzzle",				//24
	 
	 "Tileset",
	 "Choose your tileset",
	 "Choose by clicking tile",
	 "Accept game over?",	
	 "Tiles left:",				//29 
	 
	 "Show possible tiles",
	 "Layout file missing",	
	 "Game settings",
	 "Language:",
	 " Dim unselectable tiles",	//34 
	 
	 "Choose layout",
	 "Solved:",
	 "of",
	 "Tiles",
	 "Sound effects",			//39

	 "  Activate",
	 "Background",
	 "Click image to select",
	 "Score:",
	 " Show removed tiles pane",//44
	 
	 "-----",	
	 "Click for previous",
	 "Click for next",
	 "Scoring",
	 "Last score:",				//49
	 
	 "High score:",
	 "In a row",
	 "Winning streak:",
	 "Losing streak:",
	 "Present:",				//54
	 
	 "Totals",
	 "Wins:",
	 "Losses:",
	 "Win ratio:",
	 " new record!",			//59
	 
	 " wins",
	 " losses",
	 "Want to discard your lousy record?",
	 "Choose background",
	 "Close",					//64
	 
	 "About",
	 "Reset",
	 "Help",
	 "When unimportant",
	 "little things starts piling up...",//69
	 
	 "Mark position",
	 "Return to mark",
	 " No try",
	 "Game time:",
	 "",						//74
 }; 

	 

	 
 /** Language messages. Swedish	 */
String []ts = {
 	 "Starta ett nytt spel",		//  0
	 "Klicka på knappen uppe till vänster för att starta ett nytt pussel",
	 "Ge upp spelet",
	 "Starta om pusslet",
	 "Ångra drag", 				//	4
	 "Åter till sista",
	 "Gör om drag",
	 "Statistik",
	 "Inställningar", 			
	 "Hjälp och Om",				// 9
	 "Avsluta den här mardrömmen",
	 "Bekräftelse",		
	 "Inga bakgrunds-bilder hittades",
	 "Hmm - du ger upp, antar jag!",
	 "Fel vid inläsning av sparat pussel!",	//14
	 
	 "Avslutar programmet",			
	 "Vill du spara spelet?",
	 "Ja",
	 "Nej", 
	 "Avbryt",				//19 
	 
	 "Är du säker?",		
	 "Det här pusslet löste du perfekt!",
	 "Du lyckades inte lösa det här pusslet!",
	 "Kunde inte generera lösbart pussel - försök igen!",
	 "Avslutar pusslet",			//24 	
	 
	 "Brickor",
	 "Välj brickor",
	 "Välj genom att klicka på brickan",
	 "Accepterar du spelet över?",		
	 "Brickor kvar:",			//29	 
	 
	 "Visa möjliga brickor",
	 "Layout-fil saknas",
	 "Spelet",
	 "Språk:",
	 " Skugga instängda brickor",//34
	 
	 "Välj layout",
	 "Lösta:",
	 "av",
	 "Brickor",
	 "Ljudeffekter",			//39
	 
	 "  Aktivera",
	 "Bakgrund",
	 "Klicka för att välja",
	 "Poäng:",
	 " Visa borttagna brickor", //44
	 
	 "-----",			
	 "Tryck för föregående",
	 "Tryck för nästa",
	 "Poäng",
	 "Senaste:",				//49
	 
	 "Högsta:",
	 "I rad",
	 "Vinster",
	 "Förluster",
	 "Senast",				//54
	 
	 "Totalt",
	 "Vinster:",				
	 "Förluster:",
	 "Vinstandel:",
	 " rekord!",			//59
	 
	 " vinster",
	 " förluster",
	 "Vill du stryka din usla statistik?",
	 "Välj bakgrund",
	 "Stäng",				//64	 
	 
	 "Om",
	 "Nollställ",
	 "Hjälp",
	 "När onödiga små",
	 "saker börjar staplas upp...",//69
	 
	 "Sätt markering här",
	 "Åter till markering",
	 " Inget försök",	 
	 "Speltid:",
	 ""					//74
};
 	
 /**
  * The field shares the array rather than copying it, so switching language only moves a
  * reference.
  */
 String[]t = ts;
	 
 /**
  * Only 0 selects English; every other value, negatives included, selects Swedish.
  */
 public void setLang(int l){
	if(l == 0 )
		t = te;
	else
		t = ts;
 }	 

 /** Get text from language array */
 public String get(int tnr) {
	// There is no bounds check, so an index outside 0 to 74 throws ArrayIndexOutOfBoundsException.
	// Strings already placed in controls keep the old language after a switch; only later calls
	// see the new array.
	return t[tnr];
 }
 
}
