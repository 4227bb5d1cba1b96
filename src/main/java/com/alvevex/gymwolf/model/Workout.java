/*
 * Holds one workout record as Gson reads and writes it, with ids, flags and dates kept as strings.
 * join merges two copies of a workout field by field, taking the second copy's value wherever it
 * is non-null. Several getters create an empty list or cardio exercise on first use and store it.
 * Other members, such as getTotalReps, getTotalWeight, toString and equals, read the raw fields
 * instead. The numeric string in workoutDate serves as the timestamp behind getDateText, hasData
 * and the nested Comparator's newest-first order.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;
import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps each annotated field to its snake_case JSON key, and fields without an annotation use
 * their own names as keys.
 */
public class Workout extends MayBeError implements Serializable {

	@SerializedName("workout_id")
	private String workoutId;

	@SerializedName("unsynced_workout_id")
	private String unsyncedWorkoutId;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("gym_id")
	private String gymId;

	@SerializedName("display_date")
	private String displayDate;

	@SerializedName("facebook_published")
	private String facebookPublished;

	@SerializedName("session_id")
	private String sessionId;

	/**
	 * Read from and written to the JSON key "exercise"; getCardioWorkoutExercise creates and
	 * stores an instance when this is null.
	 */
	@SerializedName("exercise")
	private CardioWorkoutExercise cardioWorkoutExercise;

	private String id;
	private String created;
	private String date;
	private String notes;
	private String description;
	private String address;
	private String name;

	/**
	 * Expected to hold a decimal number: getTimestamp parses it, and setTimestamp writes it from
	 * Timestamp.getSeconds().
	 */
	@SerializedName("workout_date")
	private String workoutDate;

	@SerializedName("display_date_2")
	private String displayDate2;

	@SerializedName("is_saved")
	private String isSaved;

	/**
	 * Only the exact string "1" makes isCardio() true; "0", "true" and null all read as not
	 * cardio.
	 */
	@SerializedName("is_cardio")
	private String isCardio;
	/**
	 * Stays null until getExercises, addExercise or a setter fills it, while getTotalReps,
	 * getTotalWeight and deleteExercise use the field as it is.
	 */
	private ArrayList<WorkoutExercise> exercises;
	private Totals totals;
	private List<Comment> comments;
	private Parameter parameters;

	@SerializedName("mobile_workout")
	private MobileWorkout mobileWorkout;

	@SerializedName("muscle_groups")
	private ArrayList<MuscleGroupName> muscleGroups;

	/**
	 * A primitive, so when the JSON lacks this key it stays false.
	 */
	@SerializedName("empty_workout")
    private boolean emptyWorkout;

    public Workout(){
    }

    /**
     * Leaves id, unsyncedWorkoutId, description, displayDate2, comments, the cardio exercise and
     * muscle groups unset; join or the setters fill those in.
     */
    public Workout(
    		String userId,
    		String created,
    		String date,
    		String notes, 
    		String workoutDate,
    		String isSaved,
    		String facebookPublished,
    		String isCardio,
    		String displayDate,
    		String name,
    		String gymId,
    		String address,
    		String workoutId,
    		ArrayList<WorkoutExercise> exercises,
    		Totals totals,
    		boolean emptyWorkout,
    		String sessionId,
    		Parameter parameters, 
    		MobileWorkout mobileWorkout) {
    	this.userId = userId;
    	this.created = created;
    	this.date = date;
    	this.notes = notes;
    	this.workoutDate = workoutDate;
    	this.isSaved = isSaved;
    	this.facebookPublished = facebookPublished;
    	this.isCardio = isCardio;
    	this.displayDate = displayDate;
    	this.name = name;
    	this.gymId = gymId;
    	this.address = address;
    	this.workoutId = workoutId;
    	this.exercises = exercises;
    	this.totals = totals;
		this.emptyWorkout = emptyWorkout;
    	this.parameters = parameters;
    	this.mobileWorkout = mobileWorkout;
	}

    /**
     * Builds a new workout in which each field takes workout2's value when it is non-null and
     * workout1's otherwise. For example, names "A" and null give "A", while "A" and "B" give "B".
     * Neither input is replaced, though some getters called here change them, as noted below.
     */
    public static Workout join(Workout workout1, Workout workout2) {
        Workout workout = new Workout();

        workout.setId(choose(workout1.getId(), workout2.getId()));
        workout.setUnsyncedWorkoutId(choose(workout1.getUnsyncedWorkoutId(), workout2.getUnsyncedWorkoutId()));
        workout.setUserId(choose(workout1.getUserId(), workout2.getUserId()));
        workout.setCreated(choose(workout1.getCreated(), workout2.getCreated()));
        workout.setDate(choose(workout1.getDate(), workout2.getDate()));
        workout.setNotes(choose(workout1.getNotes(), workout2.getNotes()));
        workout.setDescription(choose(workout1.getDescription(), workout2.getDescription()));
        workout.setWorkoutDate(choose(workout1.getWorkoutDate(), workout2.getWorkoutDate()));
        workout.setIsSaved(choose(workout1.getIsSaved(), workout2.getIsSaved()));
        workout.setFacebookPublished(choose(workout1.getFacebookPublished(), workout2.getFacebookPublished()));
        workout.setIsCardio(choose(workout1.getIsCardio(), workout2.getIsCardio()));
        workout.setDisplayDate(choose(workout1.getDisplayDate(), workout2.getDisplayDate()));
        // Assigned directly: the setter rejects empty values
        workout.displayDate2 = choose(workout1.getDisplayDate2(), workout2.getDisplayDate2());
        workout.setName(choose(workout1.getName(), workout2.getName()));
        workout.setGymId(choose(workout1.getGymId(), workout2.getGymId()));
        workout.setAddress(choose(workout1.getAddress(), workout2.getAddress()));
        // getComments, getExercises and getCardioWorkoutExercise never return null, so workout2's
        // value always wins for these three fields. These calls also store new empty values in any
        // input that lacked them.
        workout.setComments(choose(workout1.getComments(), workout2.getComments()));
        workout.setWorkoutId(choose(workout1.getWorkoutId(), workout2.getWorkoutId()));
        workout.setExercises(choose(workout1.getExercises(), workout2.getExercises()));
        workout.setCardioWorkoutExercise(choose(workout1.getCardioWorkoutExercise(), workout2.getCardioWorkoutExercise()));
        workout.setTotals(choose(workout1.getTotals(), workout2.getTotals()));
        // The boolean is boxed and can never be null, so workout2's flag is always taken.
        workout.setEmptyWorkout(choose(workout1.getEmptyWorkout(), workout2.getEmptyWorkout()));
        workout.setParameters(choose(workout1.getParameters(), workout2.getParameters()));
        workout.setMobileWorkout(choose(workout1.getMobileWorkout(), workout2.getMobileWorkout()));
        workout.setSessionId(choose(workout1.getSessionId(), workout2.getSessionId()));
        // Reads the fields rather than the lazy getter, so a null list in workout2 still falls
        // back to workout1's list.
        workout.setMuscleGroups(choose(workout1.muscleGroups, workout2.muscleGroups));

        return workout;
    }

    /**
     * Creates the instance once and stores it, so later calls and join see the same object.
     */
    public CardioWorkoutExercise getCardioWorkoutExercise() {
        if (cardioWorkoutExercise == null) {
            cardioWorkoutExercise = new CardioWorkoutExercise();
        }
        return cardioWorkoutExercise;
    }

    public void setCardioWorkoutExercise(CardioWorkoutExercise cardioWorkoutExercise) {
        this.cardioWorkoutExercise = cardioWorkoutExercise;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkoutDate() {
        return workoutDate;
    }

    public void setWorkoutDate(String workoutDate) {
        this.workoutDate = workoutDate;
    }

    public String getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(String isSaved) {
        this.isSaved = isSaved;
    }

    public String getFacebookPublished() {
        return facebookPublished;
    }

    public void setFacebookPublished(String facebookPublished) {
        this.facebookPublished = facebookPublished;
    }

    public String getIsCardio() {
        return isCardio;
    }

    public void setIsCardio(String isCardio) {
        this.isCardio = isCardio;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGymId() {
        return gymId;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public ArrayList<WorkoutExercise> getExercises() {
        if (exercises == null) {
            exercises = new ArrayList<>();
        }
        return exercises;
    }
	
	/**
	 * Goes through getExercises, so a null list counts as no exercises and is replaced by an empty
	 * one.
	 */
	private boolean hasExcercises() {
		return getExercises().size() > 0;
	}

    /**
     * True when there is at least one exercise or workoutDate parses as a number. This is stricter
     * than the negation of isEmpty, which also looks at notes but ignores the date.
     */
    public boolean hasData() {
        return hasExcercises() || hasTimestamp();
    }
	
	public void setExercises(ArrayList<WorkoutExercise> exercises) {
		this.exercises = exercises;
	}
	public Totals getTotals() {
		return totals;
	}
	public void setTotals(Totals totals) {
		this.totals = totals;
	}
	public boolean getEmptyWorkout() {
		return emptyWorkout;
	}
	public void setEmptyWorkout(boolean emptyWorkout) {
		this.emptyWorkout = emptyWorkout;
	}

	public List<Comment> getComments() {
		if (comments == null) {
			comments = new ArrayList<>();
		}
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public Parameter getParameters() {
		return parameters;
	}

	public void setParameters(Parameter parameters) {
		this.parameters = parameters;
	}

	public MobileWorkout getMobileWorkout() {
		return mobileWorkout;
	}

	public void setMobileWorkout(MobileWorkout mobileWorkout) {
		this.mobileWorkout = mobileWorkout;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

    /**
     * Stores the SessionId's string form, which is the same kind of value the String overload
     * takes.
     */
    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId.toString();
    }

	public String getUnsyncedWorkoutId() {
		return unsyncedWorkoutId;
	}

	public void setUnsyncedWorkoutId(String unsyncedWorkoutId) {
		this.unsyncedWorkoutId = unsyncedWorkoutId;
	}

	public ArrayList<MuscleGroupName> getMuscleGroups() {
		if (muscleGroups == null) {
			muscleGroups = new ArrayList<>();
		}
		return muscleGroups;
	}
	
	public void setMuscleGroups(ArrayList<MuscleGroupName> muscleGroups) {
		this.muscleGroups = muscleGroups;
	}

	public String getDisplayDate2() {
		return displayDate2;
	}

	/**
	 * Throws a RuntimeException on null or "", so code that may pass an empty value must assign
	 * the field directly, as join does.
	 */
	public void setDisplayDate2(String s) {
		if (s == null || s.isEmpty()) {
			throw new RuntimeException("empty displayDate2");
		}
		this.displayDate2 = s;
	}

    /**
     * Probes by calling getTimestamp and turns any exception into false. For example, a null or
     * "abc" workoutDate gives false, while "12345" gives true unless the Timestamp constructor
     * throws.
     */
    public boolean hasTimestamp() {
        try {
            getTimestamp();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Long.parseLong throws NumberFormatException when workoutDate is null or not a decimal
     * integer, so callers that cannot rule this out should check hasTimestamp first.
     */
    public Timestamp getTimestamp() {
        return new Timestamp(Long.parseLong(workoutDate));
    }

    /**
     * Writes the seconds value as a decimal string, which getTimestamp later parses and passes
     * back to the Timestamp constructor.
     */
    public void setTimestamp(Timestamp timestamp) {
        this.workoutDate = Long.toString(timestamp.getSeconds());
    }

    public boolean isCardio() {
        return getIsCardio() != null && getIsCardio().equals("1");
    }

    /**
     * Creates the list on first use, so adding works even after deserialization left exercises
     * null.
     */
    public void addExercise(WorkoutExercise workoutExercise) {
    	if(exercises == null) exercises = new ArrayList<WorkoutExercise>();
		exercises.add(workoutExercise);
    }

	/**
	 * Removes the first element that is equal under WorkoutExercise.equals. It expects the list to
	 * exist already, whether it was set, added to or fetched through getExercises.
	 */
	public void deleteExercise(WorkoutExercise workoutExercise) {
		exercises.remove(workoutExercise);
	}

	/**
	 * Synced means the id field is set; unsyncedWorkoutId plays no part in this check.
	 */
	public boolean isSynced() {
		return getId() != null;
	}

	/**
	 * Adds up the reps of every set in every exercise. For example, sets of 10 and 8 in one
	 * exercise and 5 in another give "23".
	 */
	public String getTotalReps() {
		int reps = 0;
		for (WorkoutExercise we : exercises) {
			for (Set set : we.getSets()) {
				reps += set.getNumberOfReps();
			}
		}
		return String.valueOf(reps);
	}

	/**
	 * Sums in double and then rounds to the nearest whole number. For example, set totals of 52.5
	 * and 40.25 give 92.75, which rounds to 93.
	 */
	public long	 getTotalWeight() {
		double weight = 0;
		for (WorkoutExercise we : exercises) {
			for (Set set : we.getSets()) {
				weight += set.getTotalWeight();
			}
		}
		return Math.round(weight);
	}

	/**
	 * Joins the names with ", " and adds no trailing separator. For example, Chest and Back give
	 * "Chest, Back", and a null or empty list gives "".
	 */
	public String getMuscleGroupsString() {
		if (muscleGroups == null) {
			return "";
		}

		String muscleGroupsString = "";
		for (int i = 0; i < muscleGroups.size(); i++) {
			if (i == muscleGroups.size() - 1) {
				muscleGroupsString += muscleGroups.get(i).getMuscleGroupName();
			} else {
				muscleGroupsString += muscleGroups.get(i).getMuscleGroupName() + ", ";
			}
		}
		return muscleGroupsString;
	}

	/**
	 * Formats with the default-locale date format, so it throws when workoutDate is not numeric.
	 */
	public String getDateText() {
        return getTimestamp().getTextualDate(DateFormat.getDateInstance()).toString();
	}

	/**
	 * Cardio workouts show the cardio exercise's name, and the getter ensures that object exists;
	 * other workouts show the joined muscle groups.
	 */
	public String getListItemText() {
		if(isCardio()) {
			return getCardioWorkoutExercise().getExerciseName();
		} else {
			return getMuscleGroupsString();
		}
	}

	/**
	 * Whitespace-only notes count as empty. For example, no exercises with notes "  " gives true,
	 * whatever the date or other fields hold.
	 */
	public boolean isEmpty() {
		return (exercises == null || exercises.isEmpty()) &&
                (notes == null || notes.trim().isEmpty());
	}

    @Override
    public String toString() {
        // Reads the fields directly, so nothing lazy is created here and unset members print as
        // null.
        return "Workout{" +
                "id='" + id + '\'' +
                ", unsyncedWorkoutId='" + unsyncedWorkoutId + '\'' +
                ", userId='" + userId + '\'' +
                ", created='" + created + '\'' +
                ", date='" + date + '\'' +
                ", notes='" + notes + '\'' +
                ", description='" + description + '\'' +
                ", workoutDate='" + workoutDate + '\'' +
                ", isSaved='" + isSaved + '\'' +
                ", facebookPublished='" + facebookPublished + '\'' +
                ", isCardio='" + isCardio + '\'' +
                ", displayDate='" + displayDate + '\'' +
                ", name='" + name + '\'' +
                ", gymId='" + gymId + '\'' +
                ", address='" + address + '\'' +
                ", workoutId='" + workoutId + '\'' +
                ", exercises=" + exercises +
                ", cardioWorkoutExercise=" + cardioWorkoutExercise +
                ", totals=" + totals +
                ", emptyWorkout=" + emptyWorkout +
                ", parameters=" + parameters +
                ", mobileWorkout=" + mobileWorkout +
                ", sessionId='" + sessionId + '\'' +
                ", displayDate2='" + displayDate2 + '\'' +
                ", muscleGroups=" + muscleGroups +
                '}';
    }

    /**
     * Requires exactly the same class, so an instance of a subclass never equals a plain Workout.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (o.getClass() != getClass()) {
            return false;
        }

        Workout that = (Workout)o;

        // Compares most fields, but not description, comments or displayDate2. Muscle groups are
        // read through the lazy getter on both sides, so a null list and an empty list compare
        // alike and empty lists are created as a side effect.
        return
                EqualsUtils.equal(this.id, that.id) &&
        EqualsUtils.equal(this.unsyncedWorkoutId, that.unsyncedWorkoutId) &&
        EqualsUtils.equal(this.userId, that.userId) &&
        EqualsUtils.equal(this.created, that.created) &&
        EqualsUtils.equal(this.date, that.date) &&
        EqualsUtils.equal(this.notes, that.notes) &&
        EqualsUtils.equal(this.workoutDate, that.workoutDate) &&
        EqualsUtils.equal(this.isSaved, that.isSaved) &&
        EqualsUtils.equal(this.facebookPublished, that.facebookPublished) &&
        EqualsUtils.equal(this.isCardio, that.isCardio) &&
        EqualsUtils.equal(this.displayDate, that.displayDate) &&
        EqualsUtils.equal(this.name, that.name) &&
        EqualsUtils.equal(this.gymId, that.gymId) &&
        EqualsUtils.equal(this.address, that.address) &&
        EqualsUtils.equal(this.workoutId, that.workoutId) &&
        EqualsUtils.equalCollections(this.exercises, that.exercises) &&
        EqualsUtils.equal(this.cardioWorkoutExercise, that.cardioWorkoutExercise) &&
        EqualsUtils.equal(this.totals, that.totals) &&
        this.emptyWorkout == that.emptyWorkout &&
        EqualsUtils.equal(this.parameters, that.parameters) &&
        EqualsUtils.equal(this.mobileWorkout, that.mobileWorkout) &&
        EqualsUtils.equal(this.sessionId, that.sessionId) &&
        EqualsUtils.equalCollections(getMuscleGroups(), that.getMuscleGroups());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The second argument wins whenever it is non-null, which is why join passes workout2's values
     * second.
     */
    private static <T> T choose(T fallback, T preferred) {
        return preferred != null ? preferred : fallback;
    }

    /**
     * Orders workouts newest first by the seconds of their timestamps, so every workout must have
     * a numeric workoutDate.
     */
    public static class Comparator implements java.util.Comparator<Workout> {

        @Override
        public int compare(Workout previousWorkout, Workout nextWorkout) {
            long previous = previousWorkout.getTimestamp().getSeconds();
            long next = nextWorkout.getTimestamp().getSeconds();
            int returnCode = -1;
            // On a timestamp tie, it compares the numeric ids when both have one, and otherwise
            // the numeric unsynced ids when both have one. Integer.parseInt throws on ids that are
            // not integers.
            if (previous == next) {
                if (previousWorkout.getId() != null && nextWorkout.getId() != null) {
                    previous = Integer.parseInt(previousWorkout.getId());
                    next = Integer.parseInt(nextWorkout.getId());
                } else if (previousWorkout.getUnsyncedWorkoutId() != null && nextWorkout.getUnsyncedWorkoutId() != null) {
                    previous = Integer.parseInt(previousWorkout.getUnsyncedWorkoutId());
                    next = Integer.parseInt(nextWorkout.getUnsyncedWorkoutId());
                } else {
                    // When neither id pair is complete, it returns 1 if previousWorkout has an
                    // unsynced id and -1 otherwise.
                    return previousWorkout.getUnsyncedWorkoutId() != null ? 1 : returnCode;
                }
            }
            // A smaller previous value returns 1, which puts the larger value first. For example,
            // timestamps 200 and 100 give -1, so 200 stays ahead, and tied workouts with ids "5"
            // and "7" give 1, so 7 comes first.
            if (previous == next) {
                returnCode = 0;
            } else if (previous < next){
                returnCode = 1;
            }
            return returnCode;
        }

    }

}
