package com.dorlador.conference2019;

/**
 * One row of the Notes list. pageID selects the row type and its title source, checklistID is the
 * note's database id, and checklistSession is the displayed title.
 */
public class NotesSearchResults {
	 
	 //private variables
	 private String checklist, checklistSession;
	 private Integer pageID, checklistID;
	
	 // Default values
	 public NotesSearchResults(){
	  checklist = "";
	  checklistSession = "";
	  // Both ids start as null. Callers unbox them, so they must be set before the object is
	  // displayed or clicked.
	  pageID = null;
	  checklistID = null;
	  
	 }
	
	 // Setting checklist session
	 public void setChecklistSession(String _checklistSession){
	  checklistSession = _checklistSession;
	 }
	
	 // Getting checklist session
	 public String getChecklistSession(){
	  return this.checklistSession;
	 }
	 
	 // Setting checklist text
	 public void setChecklist(String _checklist){
	  checklist = _checklist;
	 }
	
	 // Getting checklist text
	 public String getChecklist(){
	  return this.checklist;
	 }
	 

		 

		 // Setting page ID
		 public void setPageID(Integer _pageID){
			 pageID = _pageID;
		 }
		
		 // Getting page ID
		 public Integer getPageID(){
		  return this.pageID;
		 }
	
	 // Setting checklistID
	 public void setChecklistID(Integer _checklistID){
		 checklistID = _checklistID;
	 }

		 // Getting checklistID
		 public Integer getChecklistID(){
		  return this.checklistID;
		 }
		
	 
	 
	}
